/*
 * Drives the ai service end to end with API messages written as text. setUp stores a zone, an
 * image and two L3 networks as rows, then adds a model center, a model service template and a
 * model; the tests deploy groups on the VirtualMachine and Container backends and check the
 * results through queries, database rows, VM user data and HTTP health probes on the model
 * center's proxy port. The static fields are shared by every test. Some tests change global config
 * values and set them back in finally blocks, and each test uses its own group names so queries by
 * name do not collide.
 */
package org.fenlario.ai;

import static org.fenlario.ai.Started.error;
import static org.fenlario.ai.Started.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.message.APIDeployModelServiceEvent;
import org.fenlario.ai.message.APIDeployModelServiceMsg;
import org.fenlario.compute.vm.VmSystemTags;
import org.fenlario.container.ContainerGlobalConfig;
import org.fenlario.core.cloudbus.CloudBusImpl;
import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.image.ImageState;
import org.fenlario.header.image.ImageStatus;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.zone.ZoneVO;
import org.fenlario.modelcenter.ModelServiceStub;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Deploying model services and running their instance groups, typed into the start as a user would: a model
 * center (the replacement), a template whose service port is the model-service stand-in's, the platform's zone,
 * image and networks as rows, and the health probes going through the replacement's proxy port.
 */
class DeployJobsTest {
    /**
     * One client serves every probe and the direct rule delete; java.net.http.HttpClient can be
     * reused across requests.
     */
    private static final HttpClient http = HttpClient.newHttpClient();
    private static DatabaseFacade dbf;
    private static ModelServiceStub service;
    /**
     * Uuids created in setUp: the zone, the image, the model service template and the model; the
     * tests only read them.
     */
    private static String zone, image, template, model;

    @BeforeAll
    static void setUp() throws IOException {
        dbf = Started.host().getContext().getBean(DatabaseFacade.class);
        // Probes go to the model center's proxy port, so the agent's nginx listen port is set to
        // that same number.
        AIGlobalConfig.AGENT_MODEL_SERVICE_NGINX_LISTEN_PORT.updateValue(Started.modelCenter().proxyPort());
        // The startup check runs every second, so a deploy that waits for its service is not held
        // up by a long interval.
        AIGlobalConfig.SERVICE_STARTUP_CHECK_INTERVAL_SECONDS.updateValue(1);
        // Its port() is the service port written into the template and expected in every instance
        // URL.
        service = ModelServiceStub.start("127.0.0.1", 0, Started.dir.resolve("deploy-results"));

        ZoneVO z = new ZoneVO();
        z.setUuid(zone = Platform.getUuid());
        ImageVO i = new ImageVO();
        i.setUuid(image = Platform.getUuid());
        i.setState(ImageState.Enabled);
        i.setStatus(ImageStatus.Ready);
        L3NetworkVO serviceL3 = new L3NetworkVO(), storageL3 = new L3NetworkVO();
        serviceL3.setUuid(Platform.getUuid());
        storageL3.setUuid(Platform.getUuid());
        // All four rows are persisted before the model center is added, because the center's
        // request names both L3 networks.
        List.of(z, i, serviceL3, storageL3).forEach(dbf::persist);

        // One directory is the install path of the template and the model and the template's image
        // URL; the README gives it content.
        Path src = Files.createDirectories(Started.dir.resolve("deploy-src"));
        Files.writeString(src.resolve("README.md"), "a model service");
        // The management port is the one Started.modelCenter() listens on; containerRegistry is
        // the prefix later found in the pod image of the k8s yaml.
        String mc = uuid(ok("APIAddModelCenterMsg {\"name\":\"dj-mc\",\"url\":\"127.0.0.1:/ai\",\"managementIp\":\"127.0.0.1\","
                + "\"managementPort\":" + Started.modelCenter().port() + ",\"serviceNetworkUuid\":\"" + serviceL3.getUuid()
                + "\",\"storageNetworkUuid\":\"" + storageL3.getUuid() + "\",\"containerNetwork\":\"pool1\","
                + "\"containerStorageNetwork\":\"pool2\",\"containerRegistry\":\"registry.local:5000\"}"));
        template = addTemplate("dj-svc", mc, service.port(), src);
        model = uuid(ok("APIAddModelMsg {\"name\":\"dj-model\",\"installPath\":\"" + src + "\",\"modelCenterUuid\":\"" + mc + "\"}"));
    }

    private static String addTemplate(String name, String mc, int port, Path src) {
        // The \\n in the Java source stays a backslash-n inside the JSON string, which JSON
        // parsing turns into real newlines; only the port varies.
        String yaml = "services:\\n- name: svc\\n  ports: [" + port + "]\\n  livez: /livez\\n  readyz: /readyz\\n";
        // requestMemory is 1073741824, that is 1024 * 1024 * 1024; the one x86_64 image entry
        // names dj-svc:1, the image the container deploys use.
        return uuid(ok("APIAddModelServiceMsg {\"name\":\"" + name + "\",\"yaml\":\"" + yaml + "\",\"modelCenterUuid\":\"" + mc
                + "\",\"requestCpu\":1,\"requestMemory\":1073741824,\"installPath\":\"" + src + "\",\"startCommand\":\"serve\","
                + "\"architectureImages\":[{\"cpuArchitecture\":\"x86_64\",\"dockerImage\":\"dj-svc:1\",\"imageUrl\":\"" + src + "\"}]}"));
    }

    /**
     * Every creation answer carries the new row under inventory; if that key is missing,
     * getAsJsonObject gives null and the chained get throws a NullPointerException.
     */
    private static String uuid(JsonObject answer) {
        return answer.getAsJsonObject("inventory").get("uuid").getAsString();
    }

    /** A deploy of the template on the VM backend or the container backend; the group's inventory. */
    private static JsonObject deploy(String name, String template, String type) {
        // VirtualMachine deploys pass vmImageUuid and all others pass dockerImage, so any type
        // string but VirtualMachine takes the container branch.
        String backend = type.equals("VirtualMachine") ? "\"vmImageUuid\":\"" + image + "\"" : "\"dockerImage\":\"dj-svc:1\"";
        return ok("APIDeployModelServiceMsg {\"uuid\":\"" + template + "\",\"name\":\"" + name + "\",\"zoneUuid\":\"" + zone
                + "\",\"type\":\"" + type + "\"," + backend + "}").getAsJsonObject("inventory");
    }

    private static JsonObject instance(JsonObject group) {
        // Takes the first instance; for a single deploy the checks read it as the group's
        // instance.
        return group.getAsJsonArray("instances").get(0).getAsJsonObject();
    }

    /** The group as the query answers it, null once it is gone. */
    private static JsonObject group(String uuid) {
        // Queries by uuid; an empty inventories array is read as the group being deleted.
        JsonArray found = ok("APIQueryModelServiceInstanceGroupMsg {\"conditions\":[\"uuid=" + uuid + "\"]}").getAsJsonArray("inventories");
        return found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    /** The HTTP status of a health probe through the model center's proxy port, as the plug-in sends it. */
    private static int probe(String instanceUuid) throws Exception {
        // The path is /<instance uuid>/livez on the proxy port: 200 means the rule forwards to a
        // live service, and 404 is what the tests expect once a rule is gone.
        URI uri = URI.create("http://127.0.0.1:" + Started.modelCenter().proxyPort() + "/" + instanceUuid + "/livez");
        // The body is discarded; only the status code is returned.
        return http.send(HttpRequest.newBuilder(uri).GET().build(), HttpResponse.BodyHandlers.discarding()).statusCode();
    }

    private static String userdata(String vmUuid) {
        // The user data is kept base64-encoded in the USERDATA system tag; it is decoded as UTF-8
        // for text checks.
        String base64 = VmSystemTags.USERDATA.getTokenByResourceUuid(vmUuid, VmSystemTags.USERDATA_TOKEN);
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    @Test
    void deploysOnTheVmAndTheContainerBackend() throws Exception {
        JsonObject vm = deploy("dj-vm", template, "VirtualMachine");
        assertEquals("Running", vm.get("status").getAsString());
        JsonObject vmInstance = instance(vm);
        assertEquals("127.0.0.1:" + service.port(), vmInstance.get("url").getAsString());
        // The VM row itself must reach Running, not only the group.
        assertEquals("Running", dbf.findByUuid(vmInstance.get("vmInstanceUuid").getAsString(), VmInstanceVO.class).getState());
        // The decoded user data must contain the line instanceUuid: followed by the instance's own
        // uuid.
        assertTrue(userdata(vmInstance.get("vmInstanceUuid").getAsString()).contains("instanceUuid: " + vmInstance.get("uuid").getAsString()));
        assertEquals(200, probe(vmInstance.get("uuid").getAsString()));

        JsonObject container = deploy("dj-container", template, "Container");
        assertEquals("Running", container.get("status").getAsString());
        JsonObject containerInstance = instance(container);
        // For the container instance the service address is checked on internalUrl.
        assertEquals("127.0.0.1:" + service.port(), containerInstance.get("internalUrl").getAsString());
        // The pod image is the center's containerRegistry joined to the deploy's dockerImage, e.g.
        // registry.local:5000/dj-svc:1.
        assertTrue(containerInstance.get("k8sResourceYaml").getAsString().contains("image: registry.local:5000/dj-svc:1"));
        assertEquals(200, probe(containerInstance.get("uuid").getAsString()));

        JsonArray byName = ok("APIQueryModelServiceInstanceGroupMsg {\"conditions\":[\"name=dj-container\"]}").getAsJsonArray("inventories");
        // Finding the group by its name shows that the name was stored as sent.
        assertEquals(container.get("uuid"), byName.get(0).getAsJsonObject().get("uuid"));
    }

    @Test
    void deployMistakesAnswerErrors() {
        String start = "APIDeployModelServiceMsg {\"uuid\":\"" + template + "\",\"name\":\"dj-refused\",\"zoneUuid\":\"" + zone + "\",";
        // Each backend's image field is required for its type; the query after these two errors
        // shows neither refused request left a group behind.
        assertTrue(error(start + "\"type\":\"VirtualMachine\"}").contains("vmImageUuid is required"));
        assertTrue(error(start + "\"type\":\"Container\"}").contains("dockerImage is required"));
        assertEquals(0, ok("APIQueryModelServiceInstanceGroupMsg {\"conditions\":[\"name=dj-refused\"]}").getAsJsonArray("inventories").size());
    }

    @Test
    void distributedDeployGivesEveryNodeTheInitiatorsUrls() {
        // One node entry; two copies give nodeNumber 2, so the only valid ranks are 0 and 1.
        String node = "{\"uuid\":\"" + template + "\",\"modelUuid\":\"" + model + "\",\"zoneUuid\":\"" + zone
                + "\",\"type\":\"VirtualMachine\",\"vmImageUuid\":\"" + image + "\"";
        String start = "APIDeployDistributedModelServiceMsg {\"name\":\"dj-distributed\",\"serviceCreationStrategy\":\"parallel\",\"modelServices\":[";
        // Rank 2 on the first of two nodes lies outside [0, 2), so the whole request is refused.
        assertTrue(error(start + node + ",\"nodeRank\":2}," + node + "}]}").contains("nodeRank should be in [0, 2)"));

        // With no nodeRank given, both nodes get ranks, which the loop below finds to be 0 and 1
        // in some order.
        JsonObject group = ok(start + node + "}," + node + "}]}").getAsJsonObject("inventory");
        assertEquals("Running", group.get("status").getAsString());
        List<String> ranks = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("instances")) {
            JsonObject instance = e.getAsJsonObject();
            assertEquals("127.0.0.1:" + service.port(), instance.get("url").getAsString());
            assertEquals("127.0.0.1:" + service.port(), instance.get("internalUrl").getAsString());
            String yaml = instance.get("yaml").getAsString();
            // Every node's yaml holds the node count and the initiator's address; the yaml itself
            // is the failure message.
            assertTrue(yaml.contains("nodeNumber: '2'") && yaml.contains("distributeInitAddress: 127.0.0.1"), yaml);
            // The (?s) regex consumes the whole yaml and keeps only the digit after nodeRank, so a
            // yaml containing nodeRank: '1' yields "1".
            ranks.add(yaml.replaceAll("(?s).*nodeRank: '(\\d)'.*", "$1"));
        }
        // Sorting makes the check independent of the order the instances come back in.
        assertEquals(List.of("0", "1"), ranks.stream().sorted().toList());
    }

    @Test
    void deletesOneGroupAndSeveralWithTheirVmsAndNginxRules() throws Exception {
        JsonObject vm = deploy("dj-delete-vm", template, "VirtualMachine");
        JsonObject c1 = deploy("dj-delete-c1", template, "Container");
        JsonObject c2 = deploy("dj-delete-c2", template, "Container");

        ok("APIDeleteModelServiceInstanceGroupMsg {\"uuid\":\"" + vm.get("uuid").getAsString() + "\"}");
        assertNull(group(vm.get("uuid").getAsString()));
        // Deleting the group also removes its VM row, and the probe shows its nginx rule is gone.
        assertNull(dbf.findByUuid(instance(vm).get("vmInstanceUuid").getAsString(), VmInstanceVO.class));
        assertEquals(404, probe(instance(vm).get("uuid").getAsString()));

        // a group that another group depends on stays
        ModelServiceGroupModelServiceRefVO ref = new ModelServiceGroupModelServiceRefVO();
        ref.setUuid(Platform.getUuid());
        ref.setModelServiceInstanceGroupUuid(c2.get("uuid").getAsString());
        ref.setDependModelServiceInstanceGroupUuid(c1.get("uuid").getAsString());
        // With c2 depending on c1, the batch delete of both is refused as a whole, and c1 is still
        // there after the error.
        dbf.persist(ref);
        String both = "APIDeleteModelServiceInstanceGroupsMsg {\"uuids\":[\"" + c1.get("uuid").getAsString() + "\",\"" + c2.get("uuid").getAsString() + "\"]}";
        assertTrue(error(both).contains("still referred"));
        assertNotNull(group(c1.get("uuid").getAsString()));
        // Removing the reference lets the same batch request succeed.
        dbf.remove(ref);

        JsonArray results = ok(both).getAsJsonArray("results");
        // Both results must exist, but only the first is checked for success; the loop then checks
        // that both groups and both rules are gone.
        assertTrue(results.size() == 2 && results.get(0).getAsJsonObject().get("success").getAsBoolean(), results.toString());
        for (JsonObject g : List.of(c1, c2)) {
            assertNull(group(g.get("uuid").getAsString()));
            assertEquals(404, probe(instance(g).get("uuid").getAsString()));
        }
    }

    @Test
    void updatedConfigurationReachesTheVmAtRestart() {
        JsonObject vm = deploy("dj-restart-vm", template, "VirtualMachine");
        JsonObject container = deploy("dj-restart-container", template, "Container");
        String vmUuid = vm.get("uuid").getAsString(), vmInstance = instance(vm).get("vmInstanceUuid").getAsString();

        // Only name and environment change; the update does not restart anything.
        JsonObject updated = ok("APIUpdateModelServiceInstanceGroupMsg {\"uuid\":\"" + vmUuid
                + "\",\"name\":\"dj-restarted-vm\",\"environmentVariables\":{\"MODE\":\"fast\"}}").getAsJsonObject("inventory");
        assertEquals("dj-restarted-vm", updated.get("name").getAsString());
        assertTrue(instance(updated).get("yaml").getAsString().contains("MODE: fast"));
        // The running VM's user data is not yet rewritten; the restart below is what carries MODE:
        // fast into it.
        assertFalse(userdata(vmInstance).contains("MODE: fast"));
        // One restart request covers a VM group and a container group, and each group gets its own
        // result.
        JsonArray results = ok("APIRestartModelServiceGroupsMsg {\"uuids\":[\"" + vmUuid + "\",\"" + container.get("uuid").getAsString()
                + "\"]}").getAsJsonArray("results");
        for (JsonElement e : results) {
            assertTrue(e.getAsJsonObject().get("success").getAsBoolean(), e.toString());
        }
        assertTrue(userdata(vmInstance).contains("MODE: fast"));
        assertEquals("Running", dbf.findByUuid(vmInstance, VmInstanceVO.class).getState());
        assertEquals("Running", group(vmUuid).get("status").getAsString());
        assertEquals("Running", group(container.get("uuid").getAsString()).get("status").getAsString());
    }

    @Test
    void restartMovesTheRuleToTheNewPortAndLeavesASilentGroupUnknown() throws Exception {
        // New templates reuse the model center that setUp created, read back from the template
        // row.
        String mc = dbf.findByUuid(template, ModelServiceVO.class).getModelCenterUuid();
        // Two services share one result directory: the template points at before's port, and the
        // update below moves the group to after's port.
        ModelServiceStub before = ModelServiceStub.start("127.0.0.1", 0, Started.dir.resolve("deploy-moved"));
        ModelServiceStub after = ModelServiceStub.start("127.0.0.1", 0, Started.dir.resolve("deploy-moved"));
        String svc = addTemplate("dj-moved-svc", mc, before.port(), Started.dir.resolve("deploy-src"));
        JsonObject group = deploy("dj-moved", svc, "Container");
        String uuid = group.get("uuid").getAsString(), restart = "APIRestartModelServiceGroupsMsg {\"uuids\":[\"" + uuid + "\"]}";
        // With MAAS_SERVICE_PORT set to after's port and before closed, a Running group and a 200
        // probe after restart can only come through the new port.
        ok("APIUpdateModelServiceInstanceGroupMsg {\"uuid\":\"" + uuid + "\",\"environmentVariables\":{\"MAAS_SERVICE_PORT\":\"" + after.port() + "\"}}");
        before.close();
        ok(restart);
        assertEquals("Running", group(uuid).get("status").getAsString());
        assertEquals(200, probe(instance(group).get("uuid").getAsString()));

        after.close();
        // With after closed too, nothing answers; a 2-second startup window makes the restart give
        // up quickly, and finally restores 20 even if ok throws.
        AIGlobalConfig.SERVICE_STARTUP_TIMES_IN_SECONDS.updateValue(2);
        try {
            ok(restart);
        } finally {
            AIGlobalConfig.SERVICE_STARTUP_TIMES_IN_SECONDS.updateValue(20);
        }
        // The restart request itself succeeds; the group that never answered ends Unknown rather
        // than Running.
        assertEquals("Unknown", group(uuid).get("status").getAsString());
    }

    @Test
    void nginxSyncReportsAndRestoresAMissingRule() throws Exception {
        String instance = instance(deploy("dj-sync", template, "Container")).get("uuid").getAsString();
        // Left open so each call appends true or false and the closing brace.
        String sync = "APISyncAINginxConfigurationMsg {\"instanceUuids\":[\"" + instance + "\"],\"dryRun\":";
        // A dry run right after the deploy finds no unsynced rule.
        assertEquals(0, ok(sync + "true}").getAsJsonArray("unSyncedRules").size());

        // the model center loses the rule
        URI delete = URI.create("http://127.0.0.1:" + Started.modelCenter().port() + "/nginx/rules/delete");
        // Deletes the instance's rule directly on the model center, without going through the ai
        // service.
        http.send(HttpRequest.newBuilder(delete).POST(HttpRequest.BodyPublishers.ofString("{\"uuid\":\"" + instance + "\"}")).build(),
                HttpResponse.BodyHandlers.discarding());
        assertEquals(404, probe(instance));
        JsonArray unsynced = ok(sync + "true}").getAsJsonArray("unSyncedRules");
        assertEquals(instance, unsynced.get(0).getAsJsonObject().get("uuid").getAsString());
        // The dry run reports the missing rule but does not restore it; only dryRun false brings
        // the probe back to 200.
        assertEquals(404, probe(instance));

        ok(sync + "false}");
        assertEquals(200, probe(instance));
        // A sync request that names neither instance uuids nor sync-all is refused.
        assertTrue(error("APISyncAINginxConfigurationMsg {\"dryRun\":false}").contains("Either 'InstanceUuids' or 'SyncAll' must be provided"));
    }

    @Test
    void trackerFollowsTheModelServicesHealth() throws Exception {
        Path src = Started.dir.resolve("deploy-src");
        ModelServiceStub own = ModelServiceStub.start("127.0.0.1", 0, Started.dir.resolve("deploy-tracked"));
        // The port is kept so the service can be started again on the same one, which the template
        // points at.
        int port = own.port();
        String mc = dbf.findByUuid(template, ModelServiceVO.class).getModelCenterUuid();
        String group = deploy("dj-tracked", addTemplate("dj-tracked-svc", mc, port, src), "Container").get("uuid").getAsString();
        // Tracking every second lets the status change within awaitStatus's ten seconds; finally
        // sets the interval back to 60.
        AIGlobalConfig.INSTANCE_TRACK_INTERVAL_SECONDS.updateValue(1);
        try {
            own.close();
            // With the service closed, the tracker marks the group and its instance Failed; a new
            // service on the same port brings the group back to Running.
            awaitStatus(group, "Failed");
            assertEquals("Failed", instance(group(group)).get("status").getAsString());
            own = ModelServiceStub.start("127.0.0.1", port, Started.dir.resolve("deploy-tracked"));
            awaitStatus(group, "Running");
        } finally {
            AIGlobalConfig.INSTANCE_TRACK_INTERVAL_SECONDS.updateValue(60);
            own.close();
        }
    }

    @Test
    void theUsageReportCountsTheGpusThatRunningContainersAskFor() throws Exception {
        // the pods' label key is the one the licence checker selects them by, as the README's start sets it
        ContainerGlobalConfig.RESOURCE_LABEL_KEY.updateValue(Files.readString(Path.of("src/main/java/org/fenlario/ai/AILicenseQuotaChecker.java"))
                .replaceAll("(?s).*labelSelector = \"([^\"]*)\".*", "$1"));
        // The VM GPU count is saved first, so the test can show at the end that the container
        // deploy left it unchanged.
        long vmGpus = Started.usage().get("vm.gpu.number");
        // past the licence interceptor, which refuses every GPU deploy
        APIDeployModelServiceMsg msg = new Gson().fromJson("{\"uuid\":\"" + template + "\",\"name\":\"dj-gpu\",\"zoneUuid\":\"" + zone
                + "\",\"type\":\"Container\",\"dockerImage\":\"dj-svc:1\",\"systemTags\":[\"hami::gpuNumber::2\",\"hami::gpuMemory::2048\"]}",
                APIDeployModelServiceMsg.class);
        // The message is parsed by Gson, given a session with a fresh uuid and a fixed account
        // uuid, and sent to the ai service with callApi.
        SessionInventory session = new SessionInventory();
        session.setUuid(Platform.getUuid());
        session.setAccountUuid("0a0d0000000000000000000000000001");
        msg.setSession(session);
        msg.setServiceId("ai");
        APIDeployModelServiceEvent deployed = (APIDeployModelServiceEvent) Started.host().getContext().getBean(CloudBusImpl.class).callApi(msg);
        assertTrue(deployed.isSuccess(), String.valueOf(deployed.getError()));

        // The system tags ask for 2 GPUs of 2048 each, so the report should reach 2 GPUs and 4096
        // of video RAM.
        awaitContainerGpus(2, 4096);
        ok("APIDeleteModelServiceInstanceGroupMsg {\"uuid\":\"" + deployed.getInventory().getUuid() + "\"}");
        // After the delete both container counters fall back to 0.
        awaitContainerGpus(0, 0);
        assertEquals(vmGpus, Started.usage().get("vm.gpu.number"));
    }

    /** Waits for the usage report to bring the container GPUs and their video RAM (MB) to these. */
    private static void awaitContainerGpus(long number, long videoRam) throws InterruptedException {
        // got starts as null, so the loop runs at least once; it polls up to 100 times at 100 ms,
        // about ten seconds, and stops early once both values match.
        List<Long> expected = List.of(number, videoRam), got = null;
        for (int i = 0; i < 100 && !expected.equals(got); i++) {
            Thread.sleep(100);
            Map<String, Long> usage = Started.usage();
            got = List.of(usage.get("container.gpu.number"), usage.get("container.gpu.video.ram.size"));
        }
        // If time runs out, the last values read show up in this assertion's failure.
        assertEquals(expected, got);
    }

    private static void awaitStatus(String group, String status) throws InterruptedException {
        // Same bound of 100 polls at 100 ms; if the group is gone, group() returns null and the
        // chained get throws.
        for (int i = 0; i < 100 && !status.equals(group(group).get("status").getAsString()); i++) {
            Thread.sleep(100);
        }
        assertEquals(status, group(group).get("status").getAsString());
    }
}
