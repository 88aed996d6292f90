/*
 * Exercises the model-service template messages against a shared model center, checking the
 * answers, the stored rows and the uploaded files. Setup adds one center and one model and writes
 * small source folders for an x86 image and an arm image. The static fields set there are shared
 * by every test. The fields helper builds the add body, and the Q-based helpers read back the
 * architecture, vendor, image and binding rows, so each test can compare stored state after add,
 * clone, update, delete, bind and unbind. The tests also check that validation errors and a failed
 * upload leave nothing stored.
 */
package org.fenlario.ai;

import static org.fenlario.ai.Started.call;
import static org.fenlario.ai.Started.error;
import static org.fenlario.ai.Started.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO;
import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO_;
import org.fenlario.ai.entity.ModelServiceGpuVendorVO;
import org.fenlario.ai.entity.ModelServiceGpuVendorVO_;
import org.fenlario.ai.entity.ModelServiceImageVO;
import org.fenlario.ai.entity.ModelServiceImageVO_;
import org.fenlario.ai.entity.ModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceRefVO_;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.message.APIAddModelServiceEvent;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.ArchitectureImageMapping;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBusImpl;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.longjob.LongJobVO;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Model-service templates on the model-center replacement: add, clone, update, delete, bind and unbind a model, query.
 * A job that throws in a callback never answers (the stand-in's aspects reply nothing), so a time-out ends its test.
 */
class ModelServiceTemplateJobsTest {
    /**
     * Set once in setup and shared by every test: the center uuid and the model bound in several
     * tests.
     */
    private static String mc, model;
    private static Path src, x86, arm;

    @BeforeAll
    static void modelCenterAndModel() throws IOException {
        // This form of call takes the message name and a body with single-quoted JSON.
        JsonObject added = ok(call("APIAddModelCenterMsg", "{'name':'mc-templates','url':'127.0.0.1:/ai/model_center',"
                + "'managementIp':'127.0.0.1','managementPort':" + Started.modelCenter().port() + "}"));
        mc = added.getAsJsonObject("inventory").get("uuid").getAsString();
        src = Files.createDirectories(Started.dir.resolve("template-sources"));
        // The x86 folder has README.md and serve.py, while the arm folder has only serve-arm.py.
        // The upload test later checks these names and sizes.
        x86 = folder("x86", "README.md", "# served on x86\n", "serve.py", "print('up')\n");
        arm = folder("arm", "serve-arm.py", "print('up on arm')\n");
        Path weights = folder("model", "config.json", "{\"layers\":2}");
        model = ok(call("APIAddModelMsg", String.format("{'name':'model-for-templates','installPath':'file://%s','modelCenterUuid':'%s'}", weights, mc)))
                .getAsJsonObject("inventory").get("uuid").getAsString();
    }

    /**
     * files alternates names and contents. A call with x86, README.md, its text, serve.py and its
     * text writes two files. An odd count throws ArrayIndexOutOfBoundsException at files[i + 1].
     */
    private static Path folder(String name, String... files) throws IOException {
        Path dir = Files.createDirectories(src.resolve(name));
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(dir.resolve(files[i]), files[i + 1]);
        }
        return dir;
    }

    private static DatabaseFacade dbf() {
        return Started.host().getContext().getBean(DatabaseFacade.class);
    }

    /** The add message, typed into the start, with the x86 and the arm image. */
    private static JsonObject add(String name, String more) {
        return call("APIAddModelServiceMsg", fields(name, more));
    }

    private static String fields(String name, String more) {
        // The fixed required fields plus two architecture images read from the x86 and arm
        // folders. more is pasted just before the closing brace, so it must be empty or start with
        // a comma.
        return String.format("{'name':'%s','yaml':'kind: endpoint','modelCenterUuid':'%s','requestCpu':2,"
                + "'requestMemory':1024,'installPath':'-','startCommand':'python serve.py','framework':'vLLM',"
                + "'cpuArchitectures':['x86_64','aarch64'],'architectureImages':[{'cpuArchitecture':'x86_64','dockerImage':'svc:x86',"
                + "'imageUrl':'file://%s'},{'cpuArchitecture':'aarch64','dockerImage':'svc:arm','imageUrl':'file://%s'}]%s}", name, mc, x86, arm, more);
    }

    private static String template(String name) {
        // A template with the NVIDIA vendor; only its uuid is returned.
        return ok(add(name, ",'gpuVendors':['NVIDIA']")).getAsJsonObject("inventory").get("uuid").getAsString();
    }

    private static Set<String> architectures(String uuid) {
        // A TreeSet drops duplicates and sorts, so comparing with Set.of does not depend on row
        // order.
        List<String> rows = Q.New(ModelServiceCpuArchitectureVO.class).select(ModelServiceCpuArchitectureVO_.architecture)
                .eq(ModelServiceCpuArchitectureVO_.modelServiceUuid, uuid).listValues();
        return new TreeSet<>(rows);
    }

    private static List<String> vendors(String uuid) {
        // Sorted but kept as a list, so a duplicated vendor row would show up twice.
        List<String> rows = Q.New(ModelServiceGpuVendorVO.class).select(ModelServiceGpuVendorVO_.gpuVendor)
                .eq(ModelServiceGpuVendorVO_.modelServiceUuid, uuid).listValues();
        return rows.stream().sorted().collect(Collectors.toList());
    }

    private static ModelServiceGpuVendorVO vendorRow(String uuid, String vendor) {
        // Finds a single vendor row, so its id can be compared before and after an update.
        return Q.New(ModelServiceGpuVendorVO.class).eq(ModelServiceGpuVendorVO_.modelServiceUuid, uuid).eq(ModelServiceGpuVendorVO_.gpuVendor, vendor).find();
    }

    private static Map<String, String> images(String uuid) {
        List<ModelServiceImageVO> rows = Q.New(ModelServiceImageVO.class).eq(ModelServiceImageVO_.modelServiceUuid, uuid).list();
        // Maps architecture to docker image. Collectors.toMap throws if two rows share an
        // architecture.
        return rows.stream().collect(Collectors.toMap(i -> i.getCpuArchitecture().toString(), ModelServiceImageVO::getDockerImage));
    }

    private static List<String> boundModels(String uuid) {
        // The model uuids of the template's binding rows, in whatever order the query returns
        // them.
        return Q.New(ModelServiceRefVO.class).select(ModelServiceRefVO_.modelUuid).eq(ModelServiceRefVO_.modelServiceUuid, uuid).listValues();
    }

    @Test
    void aSubmittedAddUploadsEachArchitectureImageAsALongJob() throws IOException {
        // Started.longJob submits the add as a long job. NVIDIA is listed twice, yet vendors later
        // shows it once.
        JsonObject answer = ok(call(Started.longJob("APIAddModelServiceMsg",
                fields("template-added", String.format(",'gpuVendors':['NVIDIA','NVIDIA'],'modelUuids':['%s']", model)))));
        JsonObject inv = answer.getAsJsonObject("inventory");
        String uuid = inv.get("uuid").getAsString();

        // one /services/upload per image into the template's folder; readme and size from the first answer
        Path stored = Paths.get(inv.get("installPath").getAsString().replaceFirst("^file://", ""));
        assertTrue(stored.startsWith(Started.dir.resolve("model-center")), stored.toString());
        // Both images upload into one folder: README.md and serve.py from x86, serve-arm.py from
        // arm.
        assertEquals(Set.of("README.md", "serve.py", "serve-arm.py"), Files.list(stored).map(p -> p.getFileName().toString()).collect(Collectors.toSet()));
        assertEquals("# served on x86\n", inv.get("readme").getAsString());
        // Readme and size come from the first upload only. 16 bytes of README.md plus 12 of
        // serve.py gives 28, and serve-arm.py is not counted.
        assertEquals(Files.size(x86.resolve("README.md")) + Files.size(x86.resolve("serve.py")), inv.get("size").getAsLong());

        ModelServiceVO row = dbf().findByUuid(uuid, ModelServiceVO.class);
        assertEquals(mc, row.getModelCenterUuid());
        // With yaml kind: endpoint, the stored type reads Endpoint.
        assertEquals("Endpoint", row.getType().toString());
        assertEquals(Set.of("aarch64", "x86_64"), architectures(uuid));
        assertEquals(List.of("NVIDIA"), vendors(uuid));
        assertEquals(Map.of("x86_64", "svc:x86", "aarch64", "svc:arm"), images(uuid));
        assertEquals(List.of(model), boundModels(uuid));
        // The long job is found by the apiId of the answer, and its result text names the new
        // template.
        LongJobVO job = SQL.New("select j from LongJobVO j where j.apiId = :api", LongJobVO.class).param("api", answer.get("apiId").getAsString()).find();
        assertTrue(job.getJobResult().contains(uuid), job.getJobResult());

        JsonArray queried = ok(call("APIQueryModelServiceMsg", "{'conditions':['name=template-added']}")).getAsJsonArray("inventories");
        assertEquals(1, queried.size());
        assertEquals(uuid, queried.get(0).getAsJsonObject().get("uuid").getAsString());
        // The queried inventory carries both image rows.
        assertEquals(2, queried.get(0).getAsJsonObject().getAsJsonArray("modelServiceImages").size());
    }

    @Test
    void addChecksArchitecturesAndImages() {
        // A body without architectureImages is rejected before anything else is checked.
        assertTrue(error(call("APIAddModelServiceMsg", String.format("{'name':'t','yaml':'a: 1','modelCenterUuid':'%s','requestCpu':1,"
                + "'requestMemory':1,'installPath':'-','startCommand':'run'}", mc))).contains("architectureImages cannot be empty"));
        assertTrue(error(add("template-wrong-vendor", ",'gpuVendors':['NOSUCH']")).contains("Unsupported GPU vendor type: NOSUCH"));
        // cpuArchitectures lists only aarch64 while the mapping gives x86_64, so the add is
        // refused.
        String mismatch = error(call("APIAddModelServiceMsg", String.format("{'name':'t','yaml':'a: 1','modelCenterUuid':'%s','requestCpu':1,"
                + "'requestMemory':1,'installPath':'-','startCommand':'run','cpuArchitectures':['aarch64'],"
                + "'architectureImages':[{'cpuArchitecture':'x86_64','dockerImage':'d','imageUrl':'file://%s'}]}", mc, x86)));
        assertTrue(mismatch.contains("does not match the architectures in image mapping"), mismatch);
        // The rejected vendor leaves no template behind under that name.
        assertEquals(0, ok(call("APIQueryModelServiceMsg", "{'conditions':['name=template-wrong-vendor']}")).getAsJsonArray("inventories").size());
    }

    @Test
    void addOnTheBusStopsAtTheFirstFailedUpload() {
        // Built as an object and sent on the bus directly. The resource uuid is fixed in advance
        // so the test can look for rows stored under it.
        APIAddModelServiceMsg msg = new APIAddModelServiceMsg();
        msg.setResourceUuid(Platform.getUuid());
        msg.setName("template-half-uploaded");
        msg.setYaml("a: 1");
        msg.setModelCenterUuid(mc);
        msg.setRequestCpu(1);
        msg.setRequestMemory(1L);
        msg.setStartCommand("run");
        // The x86 source exists but the aarch64 source does not, so the second upload fails.
        msg.setArchitectureImages(Arrays.asList(image("x86_64", x86), image("aarch64", src.resolve("no-such-folder"))));
        SessionInventory session = new SessionInventory();
        session.setUuid(Platform.getUuid());
        session.setAccountUuid("0a0d0000000000000000000000000001");
        msg.setSession(session);
        msg.setServiceId("ai");

        // callApi returns the event synchronously, so it can be checked at once.
        APIAddModelServiceEvent event = (APIAddModelServiceEvent) Started.host().getContext().getBean(CloudBusImpl.class).callApi(msg);
        assertFalse(event.isSuccess());
        assertTrue(event.getError().getDetails().contains("no-such-folder"), event.getError().toString());
        // After the failed upload there is no inventory, no template row and no image rows.
        assertNull(event.getInventory());
        assertNull(dbf().findByUuid(msg.getResourceUuid(), ModelServiceVO.class));
        assertTrue(images(msg.getResourceUuid()).isEmpty());
    }

    private static ArchitectureImageMapping image(String arch, Path from) {
        ArchitectureImageMapping m = new ArchitectureImageMapping();
        m.setCpuArchitecture(arch);
        // The docker image is svc: followed by the architecture, and the url points at the given
        // folder.
        m.setDockerImage("svc:" + arch);
        m.setImageUrl("file://" + from);
        return m;
    }

    @Test
    void cloneCopiesTheTemplateOrTakesRowsFromTheRequest() {
        String original = template("template-to-clone");
        // A model is bound to the original first, to show that clone does not copy bindings.
        ok(call("APIBindModelToServiceMsg", String.format("{'modelUuid':'%s','modelServiceUuid':'%s'}", model, original)));

        JsonObject copy = ok(call("APICloneModelServiceMsg", String.format("{'uuid':'%s','name':'template-clone','system':true}", original)))
                .getAsJsonObject("inventory");
        String uuid = copy.get("uuid").getAsString();
        assertNotEquals(original, uuid);
        assertEquals("template-clone", copy.get("name").getAsString());
        // system:true is asked for, but the copy still comes back with system false.
        assertFalse(copy.get("system").getAsBoolean());
        // The clone shares the original's install path instead of getting a new folder.
        assertEquals(dbf().findByUuid(original, ModelServiceVO.class).getInstallPath(), copy.get("installPath").getAsString());
        assertEquals(Set.of("aarch64", "x86_64"), architectures(uuid));
        assertEquals(List.of("NVIDIA"), vendors(uuid));
        assertEquals(images(original), images(uuid));
        assertTrue(boundModels(uuid).isEmpty());

        // A clone with its own yaml, architectures, vendors and images takes those rows from the
        // request, and the original's images stay untouched.
        String replaced = ok(call("APICloneModelServiceMsg", String.format("{'uuid':'%s','name':'template-clone-arm','yaml':'kind: arm',"
                + "'cpuArchitectures':['aarch64'],'gpuVendors':['ASCEND'],'architectureImages':[{'cpuArchitecture':'aarch64','dockerImage':'svc:arm2'}]}",
                original))).getAsJsonObject("inventory").get("uuid").getAsString();
        assertEquals("kind: arm", dbf().findByUuid(replaced, ModelServiceVO.class).getYaml());
        assertEquals(Set.of("aarch64"), architectures(replaced));
        assertEquals(List.of("ASCEND"), vendors(replaced));
        assertEquals(Map.of("aarch64", "svc:arm2"), images(replaced));
        assertEquals(Map.of("x86_64", "svc:x86", "aarch64", "svc:arm"), images(original));

        // The yaml of a clone is validated, and an unclosed flow sequence is rejected.
        assertTrue(error(call("APICloneModelServiceMsg", String.format("{'uuid':'%s','yaml':'kind: [unclosed'}", original))).contains("Invalid YAML format"));
    }

    @Test
    void updateWritesFieldsAndDiffsTheRows() {
        String uuid = template("template-to-update");
        // The NVIDIA row id is kept to show the update leaves unchanged vendor rows in place
        // rather than recreating them.
        long nvidia = vendorRow(uuid, "NVIDIA").getId();

        // Narrows architectures to x86_64, adds HYGON to NVIDIA and replaces the x86 image.
        JsonObject inv = ok(call("APIUpdateModelServiceMsg", String.format("{'uuid':'%s','name':'template-updated','requestCpu':8,"
                + "'cpuArchitectures':['x86_64'],'gpuVendors':['HYGON','NVIDIA'],'architectureImages':[{'cpuArchitecture':'x86_64','dockerImage':'svc:x86-v2'}]}",
                uuid))).getAsJsonObject("inventory");
        assertEquals("template-updated", inv.get("name").getAsString());
        assertEquals(8, inv.get("requestCpu").getAsInt());
        assertEquals("[\"x86_64\"]", inv.get("cpuArchitectures").toString());
        assertEquals(Set.of("x86_64"), architectures(uuid));
        assertEquals(List.of("HYGON", "NVIDIA"), vendors(uuid));
        assertEquals(nvidia, vendorRow(uuid, "NVIDIA").getId());
        assertEquals(Map.of("x86_64", "svc:x86-v2"), images(uuid));

        // An empty gpuVendors list removes every vendor row. Images stay because
        // architectureImages is absent.
        inv = ok(call("APIUpdateModelServiceMsg", String.format("{'uuid':'%s','gpuVendors':[],'startCommand':'python serve.py --port 9000'}", uuid)))
                .getAsJsonObject("inventory");
        assertEquals("python serve.py --port 9000", dbf().findByUuid(uuid, ModelServiceVO.class).getStartCommand());
        assertEquals(0, inv.getAsJsonArray("gpuVendors").size());
        assertTrue(vendors(uuid).isEmpty());
        assertEquals(Map.of("x86_64", "svc:x86-v2"), images(uuid));

        // An unknown framework name is rejected on update.
        assertTrue(error(call("APIUpdateModelServiceMsg", String.format("{'uuid':'%s','framework':'NoSuchFramework'}", uuid))).contains("Invalid framework"));
    }

    @Test
    void deleteRemovesTheFilesThenTheRows() {
        String uuid = template("template-to-delete");
        // The uploaded folder is found before the delete.
        Path stored = Paths.get(dbf().findByUuid(uuid, ModelServiceVO.class).getInstallPath().replaceFirst("^file://", ""));
        assertTrue(Files.isDirectory(stored));
        // a template a model is bound to: the binding goes with it
        ok(call("APIBindModelToServiceMsg", String.format("{'modelUuid':'%s','modelServiceUuid':'%s'}", model, uuid)));

        // Deleting removes the folder first, then the template row and its binding, image and
        // architecture rows.
        ok(call("APIDeleteModelServiceMsg", String.format("{'uuid':'%s'}", uuid)));
        assertFalse(Files.exists(stored));
        assertNull(dbf().findByUuid(uuid, ModelServiceVO.class));
        assertTrue(boundModels(uuid).isEmpty());
        assertTrue(images(uuid).isEmpty());
        assertTrue(architectures(uuid).isEmpty());

        // a copy whose install path the model center does not hold: the center refuses and the row stays
        String foreign = ok(call("APICloneModelServiceMsg", String.format("{'uuid':'%s','installPath':'file://%s'}", template("template-foreign"), x86)))
                .getAsJsonObject("inventory").get("uuid").getAsString();
        // The copy points at the x86 source folder, which the center does not hold, so the center
        // refuses and nothing is deleted.
        assertTrue(error(call("APIDeleteModelServiceMsg", String.format("{'uuid':'%s'}", foreign))).contains("is not a stored item"));
        assertTrue(Files.exists(x86.resolve("serve.py")));
        // The row of the refused template is still there.
        assertEquals(foreign, dbf().findByUuid(foreign, ModelServiceVO.class).getUuid());
    }

    @Test
    void bindAndUnbindAModel() {
        String uuid = template("template-to-bind");
        JsonObject inv = ok(call("APIBindModelToServiceMsg", String.format("{'modelUuid':'%s','modelServiceUuid':'%s'}", model, uuid)))
                .getAsJsonObject("inventory");
        // The bind answer returns the template with its binding rows.
        assertEquals(model, inv.getAsJsonArray("modelServiceRefs").get(0).getAsJsonObject().get("modelUuid").getAsString());
        // Binding the same pair again succeeds and still leaves one binding.
        ok(call("APIBindModelToServiceMsg", String.format("{'modelUuid':'%s','modelServiceUuid':'%s'}", model, uuid)));
        assertEquals(List.of(model), boundModels(uuid));

        inv = ok(call("APIUnbindModelFromServiceMsg", String.format("{'modelUuid':'%s','modelServiceUuid':'%s'}", model, uuid))).getAsJsonObject("inventory");
        assertEquals(0, inv.getAsJsonArray("modelServiceRefs").size());
        assertTrue(boundModels(uuid).isEmpty());
        // Unbinding a pair that is no longer bound still succeeds.
        ok(call("APIUnbindModelFromServiceMsg", String.format("{'modelUuid':'%s','modelServiceUuid':'%s'}", model, uuid)));
    }
}
