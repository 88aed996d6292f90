package org.fenlario.ai;

import static org.fenlario.ai.Started.call;
import static org.fenlario.ai.Started.error;
import static org.fenlario.ai.Started.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.DatasetVO_;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO;
import org.fenlario.ai.entity.ModelServiceImageVO;
import org.fenlario.ai.entity.ModelServiceImageVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceRefVO_;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelType;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.entity.TrainedModelRecordVO;
import org.fenlario.ai.entity.TrainedModelRecordVO_;
import org.fenlario.ai.message.APIAddModelEvent;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBusImpl;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.identity.SharedResourceVO;
import org.fenlario.header.identity.SharedResourceVO_;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.tag.SystemTagVO;
import org.fenlario.header.tag.TagAO_;
import org.fenlario.header.tag.TagPatternVO;
import org.fenlario.header.tag.UserTagVO;
import org.fenlario.header.vo.ResourceVO_;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Models and datasets on the model-center replacement: add, update, delete, query, and what the first start seeds. */
class ModelAndDatasetJobsTest {
    private static String mc;
    /**
     * Root for all source folders, under the start's working directory.
     */
    private static Path src;

    @BeforeAll
    static void modelCenter() throws IOException {
        JsonObject added = ok(Started.call("APIAddModelCenterMsg {\"name\":\"mc-models-datasets\",\"url\":\"127.0.0.1:/ai/model_center\","
                + "\"managementIp\":\"127.0.0.1\",\"managementPort\":" + Started.modelCenter().port() + "}"));
        mc = added.getAsJsonObject("inventory").get("uuid").getAsString();
        src = Files.createDirectories(Started.dir.resolve("model-and-dataset-sources"));
    }

    /** A folder of files named and filled as given ("name", "content", ...), under a fresh folder. */
    private static Path folder(String path, String... files) throws IOException {
        // A fresh uuid folder per call keeps tests that reuse a path name, such as "delete-one",
        // from sharing files.
        Path dir = Files.createDirectories(src.resolve(Platform.getUuid()).resolve(path));
        // Arguments are read in name/content pairs; an odd count throws on files[i + 1].
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(dir.resolve(files[i]), files[i + 1]);
        }
        return dir;
    }

    private static Path stored(String installPath) {
        return Paths.get(installPath.replaceFirst("^file://", ""));
    }

    private static DatabaseFacade dbf() {
        return Started.host().getContext().getBean(DatabaseFacade.class);
    }

    /** The message sent straight to the service on the bus, past the long job that the start runs it as. */
    private static Message onTheBus(APIMessage msg) {
        // A fresh session uuid with a fixed account uuid; serviceId "ai" sends the message to the
        // AI service.
        SessionInventory session = new SessionInventory();
        session.setUuid(Platform.getUuid());
        session.setAccountUuid("0a0d0000000000000000000000000001");
        msg.setSession(session);
        msg.setServiceId("ai");
        return Started.host().getContext().getBean(CloudBusImpl.class).callApi(msg);
    }

    private static Set<String> tags(Class<?> tagClass, String resourceUuid) {
        // Collected into a sorted set so duplicates collapse and tests can compare with Set.of.
        List<String> tags = Q.New(tagClass).select(TagAO_.tag).eq(TagAO_.resourceUuid, resourceUuid).listValues();
        return new TreeSet<>(tags);
    }

    private static String addModel(String name, Path from) {
        JsonObject model = ok(call("APIAddModelMsg", String.format("{'name':'%s','installPath':'file://%s','modelCenterUuid':'%s'}", name, from, mc)));
        return model.getAsJsonObject("inventory").get("uuid").getAsString();
    }

    private static String createDataset(String name, Path from) {
        JsonObject dataset = ok(call("APICreateDatasetMsg", String.format("{'name':'%s','url':'file://%s','modelCenterUuid':'%s',"
                + "'systemTags':['dataset::datatype::Text','dataset::usage::scenarios::FineTune']}", name, from, mc)));
        return dataset.getAsJsonObject("inventory").get("uuid").getAsString();
    }

    /** A deployment's row of the model, with the datasets it was deployed with (deploying is not these jobs). */
    private static ModelServiceInstanceGroupVO group(String modelUuid, String... datasetUuids) {
        // No model center or account is set; a null modelUuid is allowed, which the dataset tests
        // use for a group that only holds datasets.
        ModelServiceInstanceGroupVO group = new ModelServiceInstanceGroupVO();
        group.setUuid(Platform.getUuid());
        group.setName("group-of-" + modelUuid);
        group.setModelUuid(modelUuid);
        dbf().persist(group);
        for (String datasetUuid : datasetUuids) {
            ModelServiceGroupDatasetRefVO ref = new ModelServiceGroupDatasetRefVO();
            ref.setUuid(Platform.getUuid());
            ref.setModelServiceInstanceGroupUuid(group.getUuid());
            ref.setDatasetUuid(datasetUuid);
            dbf().persist(ref);
        }
        return group;
    }

    @Test
    void aSubmittedAddModelUploadsItThroughTheModelCenterAsALongJob() throws IOException {
        Path from = folder("qwen-mini", "config.json", "{\"_name_or_path\":\"acme/qwen-mini\",\"model_type\":\"qwen\"}",
                "README.md", "A very small model.", "weights.bin", "0123456789".repeat(50));
        // Wrapped by Started.longJob so the add runs as a long job, whose row is checked below.
        JsonObject answer = ok(call(Started.longJob("APIAddModelMsg", String.format("{'name':'qwen-mini','installPath':'file://%s','modelCenterUuid':'%s',"
                + "'vendor':'acme','userTags':['mine']}", from, mc))));

        JsonObject model = answer.getAsJsonObject("inventory");
        String uuid = model.get("uuid").getAsString();
        Path stored = stored(model.get("installPath").getAsString());
        // The copy lives under the model center's own directory, not at the source path.
        assertTrue(stored.startsWith(Started.dir.resolve("model-center")), stored.toString());
        assertEquals(Files.readString(from.resolve("weights.bin")), Files.readString(stored.resolve("weights.bin")));
        // Size is the sum of all files: weights.bin is "0123456789" repeated 50 times, 500 bytes,
        // README.md is 19 bytes, plus config.json.
        assertEquals(500 + 19 + Files.size(from.resolve("config.json")), model.get("size").getAsLong());
        // modelId comes from _name_or_path in config.json and the introduction from README.md.
        assertEquals("acme/qwen-mini", model.get("modelId").getAsString());
        assertEquals("A very small model.", model.get("introduction").getAsString());
        assertEquals("Custom", model.get("type").getAsString());

        ModelVO row = dbf().findByUuid(uuid, ModelVO.class);
        assertEquals("qwen-mini", row.getName());
        assertEquals(mc, row.getModelCenterUuid());
        // The version is a 16-character string.
        assertEquals(16, row.getVersion().length());
        assertEquals(Set.of("mine"), tags(UserTagVO.class, uuid));
        // The long job is found through the apiId of the answer, and its stored result holds the
        // new model's uuid.
        LongJobVO job = SQL.New("select j from LongJobVO j where j.apiId = :api", LongJobVO.class).param("api", answer.get("apiId").getAsString()).find();
        assertEquals("APIAddModelMsg", job.getJobName());
        assertTrue(job.getJobResult().contains(uuid), job.getJobResult());

        JsonArray queried = ok(call("APIQueryModelMsg", "{'conditions':['uuid=" + uuid + "']}")).getAsJsonArray("inventories");
        assertEquals(model.get("installPath"), queried.get(0).getAsJsonObject().get("installPath"));
    }

    @Test
    void aPlainAddModelRunsThroughTheServicesApiHandler() throws IOException {
        JsonObject answer = ok(call("APIAddModelMsg", String.format("{'name':'direct-t21','installPath':'file://%s','modelCenterUuid':'%s'}",
                folder("direct-t21", "w.bin", "w"), mc)));
        assertTrue(dbf().isExist(answer.getAsJsonObject("inventory").get("uuid").getAsString(), ModelVO.class));
        // Without the long-job wrapper no LongJobVO row exists for the call's apiId.
        assertNull(SQL.New("select j from LongJobVO j where j.apiId = :api", LongJobVO.class).param("api", answer.get("apiId").getAsString()).find());
    }

    @Test
    void addModelOnTheBusBindsItToGivenServicesAndThoseOfItsPipelineTag() throws IOException {
        // Only the service tagged "AI::" plus the config's pipeline_tag is bound through the tag;
        // the one with another tag must not be.
        ModelServiceVO given = service(null), tagged = service("AI::fill-mask-t10"), other = service("AI::other-t10");
        Path from = folder("bert-t10", "config.json", "{\"pipeline_tag\":\"fill-mask-t10\"}");
        APIAddModelMsg msg = new APIAddModelMsg();
        msg.setName("bert-t10");
        msg.setInstallPath("file://" + from);
        msg.setModelCenterUuid(mc);
        // a service listed twice is bound once
        msg.setModelServiceUuids(List.of(given.getUuid(), given.getUuid()));
        APIAddModelEvent event = (APIAddModelEvent) onTheBus(msg);

        assertTrue(event.isSuccess(), String.valueOf(event.getError()));
        List<String> bound = Q.New(ModelServiceRefVO.class).select(ModelServiceRefVO_.modelServiceUuid)
                .eq(ModelServiceRefVO_.modelUuid, event.getInventory().getUuid()).listValues();
        // Two bindings: the given service once despite being listed twice, and the tagged one.
        assertEquals(2, bound.size(), bound.toString());
        assertEquals(new TreeSet<>(List.of(given.getUuid(), tagged.getUuid())), new TreeSet<>(bound));
        assertFalse(bound.contains(other.getUuid()));
    }

    /** A model-service template's row, with a user tag if given. */
    private static ModelServiceVO service(String userTag) {
        ModelServiceVO service = new ModelServiceVO();
        service.setUuid(Platform.getUuid());
        service.setName("service-" + service.getUuid());
        dbf().persist(service);
        if (userTag != null) {
            UserTagVO tag = new UserTagVO();
            tag.setUuid(Platform.getUuid());
            tag.setResourceUuid(service.getUuid());
            // The resource type is the VO's simple class name.
            tag.setResourceType(ModelServiceVO.class.getSimpleName());
            tag.setTag(userTag);
            dbf().persist(tag);
        }
        return service;
    }

    @Test
    void addModelFailsWithoutARowForAMissingSourceOrCenter() {
        Path missing = src.resolve("no-such-model");
        String uuid = Platform.getUuid();
        // A caller-chosen resourceUuid lets the test confirm that no row was written under it
        // after the failure.
        String failed = error(call("APIAddModelMsg", String.format("{'resourceUuid':'%s','name':'lost-t10','installPath':'file://%s','modelCenterUuid':'%s'}",
                uuid, missing, mc)));
        // The error names the missing source path.
        assertTrue(failed.contains(missing.toString()), failed);
        assertFalse(dbf().isExist(uuid, ModelVO.class));

        failed = error(call("APIAddModelMsg", "{'name':'lost-t10','installPath':'file:///tmp','modelCenterUuid':'no-such-center'}"));
        // An unknown center fails with its uuid in the message.
        assertTrue(failed.contains("no-such-center"), failed);
    }

    @Test
    void aModelAddedFromAFineTuneOutputRecordsItsSourceAndDatasets() throws IOException {
        String base = addModel("base-t10", folder("base-t10", "w.bin", "base"));
        String d1 = createDataset("tune-a-t10", folder("tune-a", "a.csv", "x,y\n1,2\n"));
        String d2 = createDataset("tune-b-t10", folder("tune-b", "b.csv", "x,y\n3,4\n"));
        ModelServiceInstanceGroupVO withData = group(base, d1, d2), withoutData = group(base);

        // A source path of the form root/bentoml/fine_tune_save/<group uuid>/train_N marks a
        // fine-tune output of that group.
        String tuned = addModel("tuned-t10", folder("root/bentoml/fine_tune_save/" + withData.getUuid() + "/train_1", "w.bin", "tuned"));
        JsonArray records = ok(call("APIQueryTrainedModelRecordMsg", "{'conditions':['modelUuid=" + tuned + "']}")).getAsJsonArray("inventories");
        // One record per dataset of the group, two here, each naming the group's model as source.
        assertEquals(2, records.size());
        Set<String> datasets = new TreeSet<>();
        for (JsonElement r : records) {
            assertEquals(base, r.getAsJsonObject().get("sourceModelUuid").getAsString());
            assertEquals(withData.getUuid(), r.getAsJsonObject().get("modelServiceInstanceGroupUuid").getAsString());
            datasets.add(r.getAsJsonObject().get("datasetUuid").getAsString());
        }
        assertEquals(new TreeSet<>(List.of(d1, d2)), datasets);

        String noData = addModel("tuned-nodata-t10", folder("root/bentoml/fine_tune_save/" + withoutData.getUuid() + "/train_2", "w.bin", "t"));
        TrainedModelRecordVO only = Q.New(TrainedModelRecordVO.class).eq(TrainedModelRecordVO_.modelUuid, noData).find();
        assertEquals(base, only.getSourceModelUuid());
        // A group without datasets still yields one record, with a null dataset.
        assertNull(only.getDatasetUuid());

        String plain = addModel("not-tuned-t10", folder("root/bentoml/fine_tune_save/short/train_3", "w.bin", "t"));
        // A path segment that names no group gives no record.
        assertFalse(Q.New(TrainedModelRecordVO.class).eq(TrainedModelRecordVO_.modelUuid, plain).isExists());
    }

    @Test
    void updateModelRewritesItsFieldsAndClassifications() throws IOException {
        String uuid = addModel("to-update-t10", folder("to-update", "w.bin", "w"));
        JsonObject model = ok(call("APIUpdateModelMsg", "{'uuid':'" + uuid + "','name':'updated-t10','description':'new',"
                + "'modelClassifications':['AI::LLM','AI::Rerank']}")).getAsJsonObject("inventory");
        assertEquals("updated-t10", model.get("name").getAsString());
        assertEquals("new", dbf().findByUuid(uuid, ModelVO.class).getDescription());
        // Classifications are stored as user tags, each linked to its tag pattern uuid, checked
        // next.
        assertEquals(Set.of("AI::LLM", "AI::Rerank"), tags(UserTagVO.class, uuid));
        List<String> patterns = SQL.New("select t.tagPatternUuid from UserTagVO t where t.resourceUuid = :uuid", String.class).param("uuid", uuid).list();
        assertEquals(Set.of(AIConstants.LLM_TAG_PATTERN_UUID, AIConstants.RERANK_PATTERN_UUID), new TreeSet<>(patterns));

        ok(call("APIUpdateModelMsg", "{'uuid':'" + uuid + "','modelClassifications':['AI::Audio']}"));
        // A new list replaces the old classifications instead of adding to them.
        assertEquals(Set.of("AI::Audio"), tags(UserTagVO.class, uuid));

        assertTrue(error(call("APIUpdateModelMsg", "{'uuid':'" + uuid + "','modelClassifications':['AI::Poetry']}")).contains("AI::Poetry"));
        // An unknown classification is refused and the earlier tags are left as they were.
        assertEquals(Set.of("AI::Audio"), tags(UserTagVO.class, uuid));
    }

    @Test
    void deleteModelsRemovesThemFromTheModelCenterAndTheDatabase() throws IOException {
        String one = addModel("delete-one-t10", folder("delete-one", "w.bin", "1"));
        String two = addModel("delete-two-t10", folder("delete-two", "w.bin", "2"));
        String three = addModel("delete-three-t10", folder("delete-three", "w.bin", "3"));
        List<Path> stored = Arrays.asList(stored(dbf().findByUuid(one, ModelVO.class).getInstallPath()),
                stored(dbf().findByUuid(two, ModelVO.class).getInstallPath()), stored(dbf().findByUuid(three, ModelVO.class).getInstallPath()));

        // a model bound to a template: the binding goes with it
        ModelServiceRefVO ref = new ModelServiceRefVO();
        ref.setUuid(Platform.getUuid());
        ref.setModelUuid(one);
        ref.setModelServiceUuid(service(null).getUuid());
        dbf().persist(ref);
        ok(call("APIDeleteModelMsg", "{'uuid':'" + one + "'}"));
        // Deleting the model also removes its binding to the template.
        assertFalse(Q.New(ModelServiceRefVO.class).eq(ModelServiceRefVO_.modelUuid, one).isExists());
        // one already gone: the others are deleted and each is answered
        JsonArray results = ok(call("APIDeleteModelsMsg", "{'uuids':['" + two + "','" + one + "','" + three + "']}")).getAsJsonArray("results");
        assertEquals(3, results.size());
        for (String uuid : List.of(one, two, three)) {
            assertFalse(dbf().isExist(uuid, ModelVO.class), uuid);
        }
        // The copies in the model center are removed as well as the rows.
        stored.forEach(p -> assertFalse(Files.exists(p), p.toString()));
    }

    @Test
    void aModelInUseOrOfTheSystemIsNotDeleted() throws IOException {
        String used = addModel("in-use-t10", folder("in-use", "w.bin", "u"));
        String group = group(used).getUuid();
        // A model used by a group is refused, and the error names that group.
        assertTrue(error(call("APIDeleteModelMsg", "{'uuid':'" + used + "'}")).contains(group));

        ModelVO system = new ModelVO();
        system.setUuid(Platform.getUuid());
        system.setName("system-t10");
        system.setType(ModelType.System);
        dbf().persist(system);
        // A model of type System is refused even when nothing uses it.
        assertTrue(error(call("APIDeleteModelMsg", "{'uuid':'" + system.getUuid() + "'}")).contains("System model"));
        assertTrue(dbf().isExist(used, ModelVO.class) && dbf().isExist(system.getUuid(), ModelVO.class));
    }

    @Test
    void createDatasetUploadsItAndTagsItsTypeAndUsage() throws IOException {
        Path from = folder("reviews", "train.csv", "text,label\ngood,1\nbad,0\n", "test.csv", "text,label\nok,1\n");
        JsonObject dataset = ok(call("APICreateDatasetMsg", String.format("{'name':'reviews-t10','url':'file://%s','modelCenterUuid':'%s',"
                + "'systemTags':['dataset::datatype::Tabular','dataset::usage::scenarios::FineTune','dataset::usage::scenarios::ModelEval']}",
                from, mc))).getAsJsonObject("inventory");

        String uuid = dataset.get("uuid").getAsString();
        // Dataset size is the sum of its file sizes.
        assertEquals(Files.size(from.resolve("train.csv")) + Files.size(from.resolve("test.csv")), dataset.get("size").getAsLong());
        assertEquals(Files.readString(from.resolve("test.csv")), Files.readString(stored(dataset.get("installPath").getAsString()).resolve("test.csv")));
        assertEquals(Set.of("dataset::datatype::Tabular", "dataset::usage::scenarios::FineTune", "dataset::usage::scenarios::ModelEval"),
                tags(SystemTagVO.class, uuid));
        DatasetVO row = dbf().findByUuid(uuid, DatasetVO.class);
        // A dataset created through the API is not a system dataset.
        assertFalse(row.getSystem());
        assertEquals(mc, row.getModelCenterUuid());
        JsonArray queried = ok(call("APIQueryDatasetMsg", "{'conditions':['name=reviews-t10']}")).getAsJsonArray("inventories");
        assertEquals(uuid, queried.get(0).getAsJsonObject().get("uuid").getAsString());
    }

    @Test
    void createDatasetChecksItsDataTypeAndLeavesNoRowOnFailure() throws IOException {
        Path from = folder("images", "a.png", "png");
        String create = "{'name':'%s','url':'file://%s','modelCenterUuid':'" + mc + "','systemTags':[%s]}";
        // Each bad tag set is refused: no datatype, usage only, two datatypes, and an unknown
        // datatype named in the error.
        assertTrue(error(call("APICreateDatasetMsg", String.format(create, "untyped-t10", from, ""))).contains("dataset::datatype::"));
        assertTrue(error(call("APICreateDatasetMsg", String.format(create, "usage-only-t10", from, "'dataset::usage::scenarios::App'"))).contains("At least one"));
        assertTrue(error(call("APICreateDatasetMsg", String.format(create, "two-types-t10", from,
                "'dataset::datatype::Image','dataset::datatype::Video'"))).contains("Too many"));
        assertTrue(error(call("APICreateDatasetMsg", String.format(create, "smell-t10", from, "'dataset::datatype::Smell'"))).contains("Smell"));
        // A missing source is refused with the path in the error.
        assertTrue(error(call("APICreateDatasetMsg", String.format(create, "lost-t10", src.resolve("no-such-data"), "'dataset::datatype::Image'")))
                .contains("no-such-data"));
        // None of the refused creates leaves a row.
        assertFalse(Q.New(DatasetVO.class).in(DatasetVO_.name, List.of("untyped-t10", "usage-only-t10", "two-types-t10", "smell-t10", "lost-t10")).isExists());

        // The same datatype given twice is accepted and stored as one tag.
        String twice = ok(call("APICreateDatasetMsg", String.format(create, "twice-typed-t10", from, "'dataset::datatype::Image','dataset::datatype::Image'")))
                .getAsJsonObject("inventory").get("uuid").getAsString();
        assertEquals(Set.of("dataset::datatype::Image"), tags(SystemTagVO.class, twice));
    }

    @Test
    void updateDatasetsRewritesTheirUsageAndDataTypeTags() throws IOException {
        String one = createDataset("update-one-t10", folder("update-one", "a.txt", "a"));
        String two = createDataset("update-two-t10", folder("update-two", "b.txt", "b"));

        JsonObject updated = ok(call("APIUpdateDatasetMsg", "{'uuid':'" + one + "','name':'renamed-t10','usageScenarios':['App','Endpoint'],"
                + "'dataType':'Audio'}")).getAsJsonObject("inventory");
        assertEquals("renamed-t10", updated.get("name").getAsString());
        // The single update replaces both the datatype tag and the usage tags.
        assertEquals(Set.of("dataset::datatype::Audio", "dataset::usage::scenarios::App", "dataset::usage::scenarios::Endpoint"), tags(SystemTagVO.class, one));

        JsonArray results = ok(call("APIUpdateDatasetsMsg", "{'updateDatasetStructs':[{'uuid':'" + one + "','dataType':'Video'},"
                + "{'uuid':'" + two + "','usageScenarios':['ModelPerf']},{'uuid':'no-such-dataset','dataType':'Text'}]}")).getAsJsonArray("results");
        assertEquals(3, results.size());
        // Fields omitted from a struct keep their tags: dataset one keeps its usage, dataset two
        // keeps its Text datatype.
        assertEquals(Set.of("dataset::datatype::Video", "dataset::usage::scenarios::App", "dataset::usage::scenarios::Endpoint"), tags(SystemTagVO.class, one));
        assertEquals(Set.of("dataset::datatype::Text", "dataset::usage::scenarios::ModelPerf"), tags(SystemTagVO.class, two));
        for (JsonElement r : results) {
            JsonObject result = r.getAsJsonObject();
            // The unknown uuid is answered with success false, the others with true.
            assertEquals(!"no-such-dataset".equals(result.get("uuid").getAsString()), result.get("success").getAsBoolean(), result.toString());
        }

        // An unknown datatype refuses the whole batch, so dataset two keeps its tags.
        assertTrue(error(call("APIUpdateDatasetsMsg", "{'updateDatasetStructs':[{'uuid':'" + two + "','dataType':'Smell'}]}")).contains("Smell"));
        assertTrue(error(call("APIUpdateDatasetsMsg", "{'updateDatasetStructs':[]}")).contains("updateDatasetStructs"));
        // Updating a system preset dataset is refused.
        assertTrue(error(call("APIUpdateDatasetMsg", "{'uuid':'2960b0ff9cc141dc92a81916d11c0fd7','name':'mine'}")).contains("system preset"));
        assertEquals(Set.of("dataset::datatype::Text", "dataset::usage::scenarios::ModelPerf"), tags(SystemTagVO.class, two));
    }

    @Test
    void deleteDatasetsRemovesThemUnlessAGroupUsesThem() throws IOException {
        String one = createDataset("delete-one-t10", folder("delete-one-data", "a.txt", "a"));
        String two = createDataset("delete-two-t10", folder("delete-two-data", "b.txt", "b"));
        String used = createDataset("delete-used-t10", folder("delete-used-data", "c.txt", "c"));
        Path storedOne = stored(dbf().findByUuid(one, DatasetVO.class).getInstallPath());
        Path storedTwo = stored(dbf().findByUuid(two, DatasetVO.class).getInstallPath());
        // The group holds only the "used" dataset, which blocks its deletion below.
        group(null, used);

        ok(call("APIDeleteDatasetMsg", "{'uuid':'" + one + "'}"));
        assertEquals(1, ok(call("APIDeleteDatasetsMsg", "{'uuids':['" + two + "']}")).getAsJsonArray("results").size());
        assertFalse(dbf().isExist(one, DatasetVO.class) || dbf().isExist(two, DatasetVO.class));
        // Deleting also removes the copies in the model center.
        assertFalse(Files.exists(storedOne) || Files.exists(storedTwo));

        assertTrue(error(call("APIDeleteDatasetMsg", "{'uuid':'" + used + "'}")).contains("being used"));
        assertTrue(dbf().isExist(used, DatasetVO.class));
    }

    @Test
    void batchDeleteOfDatasetsThatAGroupUsesAnswersTheThrowOfEachRowDelete() throws IOException {
        String one = createDataset("in-use-one-t17", folder("in-use-one-data", "a.txt", "a"));
        String two = createDataset("in-use-two-t17", folder("in-use-two-data", "b.txt", "b"));
        group(null, one, two);

        // The call is not wrapped in ok; the batch answers with one result per uuid.
        JsonArray results = call("APIDeleteDatasetsMsg", "{'uuids':['" + one + "','" + two + "']}").getAsJsonArray("results");
        assertEquals(2, results.size());
        for (JsonElement result : results) {
            // Each row delete fails inside the batch and its result reports INTERNAL_ERROR; both
            // rows remain.
            assertTrue(error(result.getAsJsonObject()).contains("INTERNAL_ERROR"), result.toString());
        }
        assertTrue(dbf().isExist(one, DatasetVO.class) && dbf().isExist(two, DatasetVO.class));
    }

    @Test
    void theFirstStartSeedsTagPatternsSystemDatasetsAndApplicationsOnce() {
        List<String> patterns = List.of(AIConstants.LLM_TAG_PATTERN_UUID, AIConstants.OTHER_TAG_PATTERN_UUID, AIConstants.TEXT_EMBEDDING_PATTERN_UUID,
                AIConstants.IMAGE_PATTERN_UUID, AIConstants.RERANK_PATTERN_UUID, AIConstants.AUDIO_PATTERN_UUID, AIConstants.MULTI_MODEL_PATTERN_UUID);
        // Seven tag patterns are seeded, one per model classification constant.
        assertEquals(7, Q.New(TagPatternVO.class).in(ResourceVO_.uuid, patterns).count());

        List<String> systemDatasets = Q.New(DatasetVO.class).select(ResourceVO_.uuid).eq(DatasetVO_.system, true).listValues();
        // 28 system datasets, all Text and used for ModelEval except one used for ModelPerf.
        assertEquals(28, systemDatasets.size());
        String openQa = "a0d1541ba56e11efa1a73cecef8d8654";
        for (String uuid : systemDatasets) {
            String usage = uuid.equals(openQa) ? "ModelPerf" : "ModelEval";
            assertEquals(Set.of("dataset::datatype::Text", "dataset::usage::scenarios::" + usage), tags(SystemTagVO.class, uuid), uuid);
        }
        String jupyter = "9e8d7c6b5a4f4e3d2c1b0a9f8e7d6c5b";
        assertTrue(dbf().findByUuid(jupyter, ModelServiceVO.class).isSystem());
        assertEquals("jupyter", Q.New(ModelServiceImageVO.class).select(ModelServiceImageVO_.dockerImage)
                .eq(ModelServiceImageVO_.modelServiceUuid, jupyter).findValue());
        List<String> shared = Q.New(SharedResourceVO.class).select(SharedResourceVO_.resourceUuid).eq(SharedResourceVO_.toPublic, true).listValues();
        // Every system dataset and the jupyter template are shared publicly.
        assertTrue(shared.containsAll(systemDatasets) && shared.contains(jupyter));

        long tagPatterns = Q.New(TagPatternVO.class).count(), datasets = Q.New(DatasetVO.class).count(), shares = Q.New(SharedResourceVO.class).count();
        long tags = Q.New(SystemTagVO.class).count(), images = Q.New(ModelServiceImageVO.class).count();
        // Running the seeding extension points again must leave every count unchanged, so a
        // repeated start seeds nothing twice.
        Started.host().beans(PrepareDbInitialValueExtensionPoint.class).forEach(PrepareDbInitialValueExtensionPoint::prepareDbInitialValue);
        assertEquals(List.of(tagPatterns, datasets, shares, tags, images), List.of(Q.New(TagPatternVO.class).count(), Q.New(DatasetVO.class).count(),
                Q.New(SharedResourceVO.class).count(), Q.New(SystemTagVO.class).count(), Q.New(ModelServiceImageVO.class).count()));
    }
}
