/*
 * Drives the model-center API end to end by passing text messages to Started.call, then checks the
 * result in the database, in the Prometheus discovery files and on local ModelCenterServer
 * instances. Class setup shortens the track and services-update intervals so the background jobs
 * finish within the tests' waits, and teardown restores the defaults. Helpers add a center and
 * assert success, find its scrape file and read its status. The await helper polls any condition
 * until it holds or 15 seconds pass. The tests cover add, a failed add, update, delete with and
 * without models, the services refresher, the ping tracker and proxy pushes.
 */
package org.fenlario.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import org.fenlario.ai.entity.ModelCenterCapacityVO;
import org.fenlario.ai.entity.ModelCenterStatus;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.zdfs.ZdfsVO;
import org.fenlario.modelcenter.ModelCenterServer;
import org.fenlario.premium.externalservice.prometheus.Prometheus;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Model centers typed into the start, against the model-center replacement. */
class ModelCenterJobsTest {
    @BeforeAll
    static void shortIntervals() {
        // Called only for its effect; the returned server is discarded here, and each test fetches
        // it again.
        Started.modelCenter();
        // One second for tracking and two for the services refresher, so both jobs run several
        // times inside a 15-second await.
        AIGlobalConfig.MODEL_CENTER_TRACK_INTERVAL_SECONDS.updateValue(1);
        AIGlobalConfig.MODEL_CENTER_SERVICES_UPDATE_INTERVAL_SECONDS.updateValue(2);
    }

    @AfterAll
    static void defaultIntervals() {
        // Puts each interval back to its declared default, so the short values do not outlast this
        // class.
        AIGlobalConfig.MODEL_CENTER_TRACK_INTERVAL_SECONDS.updateValue(AIGlobalConfig.MODEL_CENTER_TRACK_INTERVAL_SECONDS.defaultValue(Integer.class));
        AIGlobalConfig.MODEL_CENTER_SERVICES_UPDATE_INTERVAL_SECONDS.updateValue(AIGlobalConfig.MODEL_CENTER_SERVICES_UPDATE_INTERVAL_SECONDS.defaultValue(Integer.class));
    }

    static DatabaseFacade dbf() {
        // Looked up from the running host's context on every call rather than cached in a field.
        return Started.host().getContext().getBean(DatabaseFacade.class);
    }

    static void await(BooleanSupplier done, String what) throws InterruptedException {
        // The deadline is fixed once, 15000 ms after entry. The condition is checked before each
        // 100 ms sleep, so a condition that already holds returns at once. A condition that turns
        // true after 1.25 s is checked about 13 times. Once the deadline passes, the assert fails
        // with the name of what was awaited.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(100)) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
        }
    }

    static String add(String name, int port) {
        // The message is its name followed by JSON; only the name and management port vary, and
        // the url is the same for every center.
        JsonObject answer = Started.call(String.format("APIAddModelCenterMsg {\"name\":\"%s\",\"url\":\"127.0.0.1:/ai/model_center\","
                + "\"managementIp\":\"127.0.0.1\",\"managementPort\":%d}", name, port));
        // The whole answer is the failure message, so a refused add shows its error details.
        assertTrue(answer.get("success").getAsBoolean(), answer.toString());
        return answer.getAsJsonObject("inventory").get("uuid").getAsString();
    }

    static Path scrapeFile(String uuid) {
        // Each center gets one JSON file, named by its uuid, under the model_center folder of the
        // discovery root.
        return Paths.get(Prometheus.DISCORVERY_ROOT, "model_center", uuid + ".json");
    }

    static ModelCenterStatus status(String uuid) {
        // Reads the row fresh on every call, so await lambdas see status changes that the tracker
        // writes.
        return dbf().findByUuid(uuid, ModelCenterVO.class).getStatus();
    }

    @Test
    void addConnectsTheCenterAndQueryFindsIt() throws Exception {
        String uuid = add("mc-jobs-add", Started.modelCenter().port());
        ModelCenterVO mc = dbf().findByUuid(uuid, ModelCenterVO.class);
        // The status is checked right after the add returns, so the add itself leaves the center
        // Connected.
        assertEquals(ModelCenterStatus.Connected, mc.getStatus());
        assertEquals("127.0.0.1", mc.getZdfs().getHostName());
        // The scrape target is the management IP joined to the server's exporter port, written as
        // a quoted JSON string.
        assertTrue(Files.readString(scrapeFile(uuid)).contains("\"127.0.0.1:" + Started.modelCenter().exporterPort() + "\""));

        JsonObject found = Started.call("APIQueryModelCenterMsg {\"conditions\":[\"name=mc-jobs-add\"]}");
        assertEquals(1, found.getAsJsonArray("inventories").size());
        assertEquals(uuid, found.getAsJsonArray("inventories").get(0).getAsJsonObject().get("uuid").getAsString());
        // A condition on an unknown column makes the query fail instead of returning an empty
        // list.
        assertFalse(Started.call("APIQueryModelCenterMsg {\"conditions\":[\"noSuchColumn=1\"]}").get("success").getAsBoolean());
    }

    @Test
    void aCenterThatDoesNotAnswerIsNotAdded() throws Exception {
        int port;
        // Port 0 takes a free port. The server closes at the end of the try, so the port is known
        // but nothing listens on it.
        try (ModelCenterServer gone = ModelCenterServer.start("127.0.0.1", 0, Started.dir.resolve("mc-gone"), 0)) {
            port = gone.port();
        }
        JsonObject answer = Started.call(String.format("APIAddModelCenterMsg {\"name\":\"mc-jobs-gone\",\"url\":\"u\","
                + "\"managementIp\":\"127.0.0.1\",\"managementPort\":%d}", port));
        assertFalse(answer.get("success").getAsBoolean());
        // The refused add reports the center's /config/update endpoint in its error details.
        assertTrue(answer.getAsJsonObject("error").get("details").getAsString().contains("/config/update"), answer.toString());
        // A failed add leaves no row that a name query could find.
        assertEquals(0, Started.call("APIQueryModelCenterMsg {\"conditions\":[\"name=mc-jobs-gone\"]}").getAsJsonArray("inventories").size());
    }

    @Test
    void updateChangesTheCenterAndItsZdfs() throws Exception {
        String uuid = add("mc-jobs-update", Started.modelCenter().port());
        // The managementIp change is not stored on the center row; it goes to the linked zdfs row,
        // checked below.
        JsonObject answer = Started.call(String.format("APIUpdateModelCenterMsg {\"uuid\":\"%s\",\"name\":\"mc-jobs-updated\","
                + "\"description\":\"2nd floor\",\"managementIp\":\"localhost\"}", uuid));
        assertTrue(answer.get("success").getAsBoolean(), answer.toString());
        assertEquals("mc-jobs-updated", answer.getAsJsonObject("inventory").get("name").getAsString());
        ModelCenterVO mc = dbf().findByUuid(uuid, ModelCenterVO.class);
        assertEquals("2nd floor", mc.getDescription());
        assertEquals("localhost", dbf().findByUuid(mc.getZdfs().getUuid(), ZdfsVO.class).getHostName());
        // the scrape config is rewritten after the event is published
        for (int i = 0; i < 50 && !Files.readString(scrapeFile(uuid)).contains("\"localhost:"); i++) {
            // Up to 50 tries of 100 ms, about five seconds, before the final assert.
            Thread.sleep(100);
        }
        assertTrue(Files.readString(scrapeFile(uuid)).contains("\"localhost:"));
    }

    @Test
    void deleteRemovesAnEmptyCenterOnly() throws Exception {
        String uuid = add("mc-jobs-delete", Started.modelCenter().port());
        String zdfs = dbf().findByUuid(uuid, ModelCenterVO.class).getZdfs().getUuid();
        // The model row is persisted straight into the database, not through the API, and only
        // points at the center by uuid.
        ModelVO model = new ModelVO();
        model.setUuid(Platform.getUuid());
        model.setName("model-of-mc-jobs-delete");
        model.setModelCenterUuid(uuid);
        dbf().persist(model);

        JsonObject refused = Started.call(String.format("APIDeleteModelCenterMsg {\"uuid\":\"%s\"}", uuid));
        assertFalse(refused.get("success").getAsBoolean());
        // Delete is refused while any model refers to the center, and the center row stays.
        assertTrue(refused.getAsJsonObject("error").get("details").getAsString().contains("has models"));
        assertTrue(dbf().isExist(uuid, ModelCenterVO.class));

        // With the model row gone, the same delete succeeds. It also removes the zdfs row and the
        // scrape file.
        dbf().removeByPrimaryKey(model.getUuid(), ModelVO.class);
        assertTrue(Started.call(String.format("APIDeleteModelCenterMsg {\"uuid\":\"%s\"}", uuid)).get("success").getAsBoolean());
        assertFalse(dbf().isExist(uuid, ModelCenterVO.class));
        assertFalse(dbf().isExist(zdfs, ZdfsVO.class));
        assertFalse(Files.exists(scrapeFile(uuid)));
    }

    @Test
    void servicesAreTheStatusesTheRefresherScraped() throws Exception {
        String uuid = add("mc-jobs-services", Started.modelCenter().port());
        // The same message text serves the await and the final read.
        String line = String.format("APIGetModelCenterServicesMsg {\"modelCenterUuids\":[\"%s\"]}", uuid);
        // Waits until the answer contains serviceStatuses, which appears once the refresher has
        // scraped the center.
        await(() -> Started.call(line).getAsJsonArray("services").toString().contains("serviceStatuses"), "the refresher");
        JsonObject services = Started.call(line).getAsJsonArray("services").get(0).getAsJsonObject();
        assertEquals(uuid, services.get("uuid").getAsString());
        // The shared server reports three services, api, proxy and storage, all ACTIVE and in that
        // order.
        assertEquals("[{\"name\":\"api\",\"status\":\"ACTIVE\"},{\"name\":\"proxy\",\"status\":\"ACTIVE\"},{\"name\":\"storage\",\"status\":\"ACTIVE\"}]",
                services.get("serviceStatuses").toString());
    }

    /** A fresh center holds no model services: it is Connected all the same, and its used sizes are stored. */
    @Test
    void pingTrackerStoresUsedCapacityAndFollowsTheCenter() throws Exception {
        Path folder = Started.dir.resolve("mc-jobs-ping");
        // Builds the served folder: a 100-byte file under models/m1 and a 30-byte file under
        // datasets/d1. These sizes come back as used capacity.
        Files.createDirectories(folder.resolve("models/m1"));
        Files.write(folder.resolve("models/m1/weights"), new byte[100]);
        Files.createDirectories(folder.resolve("datasets/d1"));
        Files.write(folder.resolve("datasets/d1/rows"), new byte[30]);
        ModelCenterServer own = ModelCenterServer.start("127.0.0.1", 0, folder, 0);
        int port = own.port();
        String uuid = add("mc-jobs-ping", port);
        try {
            // The capacity row is keyed by the center's uuid and exists only after the tracker has
            // pinged the center.
            await(() -> dbf().findByUuid(uuid, ModelCenterCapacityVO.class) != null, "the capacity");
            ModelCenterCapacityVO capacity = dbf().findByUuid(uuid, ModelCenterCapacityVO.class);
            assertEquals(100, capacity.getModelUsedCapacity());
            assertEquals(30, capacity.getDatasetUsedCapacity());
            // The folder holds no model services, so that used size is 0.
            assertEquals(0, capacity.getModelServiceUsedCapacity());
            assertEquals(ModelCenterStatus.Connected, status(uuid));

            // Closing the server makes the tracker mark the center Disconnected. Starting a new
            // one on the same port and folder brings it back to Connected.
            own.close();
            await(() -> status(uuid) == ModelCenterStatus.Disconnected, "Disconnected");
            // own is reassigned, so the finally block closes the restarted server.
            own = ModelCenterServer.start("127.0.0.1", port, folder, 0);
            await(() -> status(uuid) == ModelCenterStatus.Connected, "Connected again");
        } finally {
            own.close();
            // The delete answer is ignored; it only keeps the center from outliving the test.
            Started.call(String.format("APIDeleteModelCenterMsg {\"uuid\":\"%s\"}", uuid));
        }
    }

    @Test
    void aProxyChangeReachesTheCenter() throws Exception {
        try (ModelCenterServer own = ModelCenterServer.start("127.0.0.1", 0, Started.dir.resolve("mc-jobs-proxy"), 0)) {
            String uuid = add("mc-jobs-proxy", own.port());
            // The template takes, in order, the proxy uuid, the type, optional extra fields ending
            // in a comma, and the uuid of the bound resource.
            String proxy = "APIUpdateUserProxyConfigMsg {\"uuid\":\"%s\",\"proxyType\":\"%s\",\"proxyHost\":\"127.0.0.1\",%s"
                    + "\"noProxy\":\"localhost\",\"resourceUuids\":[\"%s\"]}";
            String proxyUuid = Platform.getUuid();
            // An http proxy with a port, a user name and a password, bound to the new center.
            assertTrue(Started.call(String.format(proxy, proxyUuid, "http", "\"proxyPort\":3128,\"proxyUsername\":\"u\",\"proxyPassword\":\"p\",", uuid))
                    .get("success").getAsBoolean());
            // downloadProxy holds the http proxy url and the noProxy list. The credentials are
            // embedded as user:password@host:port.
            await(() -> Arrays.equals(new String[]{"http://u:p@127.0.0.1:3128", "localhost"}, own.downloadProxy()), "the proxy with its user");
            Started.call(String.format(proxy, proxyUuid, "http", "", uuid));
            // Without a port field, the url carries the host alone.
            await(() -> Arrays.equals(new String[]{"http://127.0.0.1", "localhost"}, own.downloadProxy()), "the proxy without a port");
            Started.call(String.format(proxy, proxyUuid, "socks5", "\"proxyPort\":1080,", uuid));
            // A socks5 proxy leaves no http proxy, so the first entry is null while noProxy is
            // still pushed.
            await(() -> Arrays.equals(new String[]{null, "localhost"}, own.downloadProxy()), "no http proxy");

            // a proxy bound to what is not a model center is none of the plug-in's business
            assertTrue(Started.call(String.format(proxy, Platform.getUuid(), "http", "", "not-a-center")).get("success").getAsBoolean());
            // Deletes the center before try-with-resources closes its server.
            Started.call(String.format("APIDeleteModelCenterMsg {\"uuid\":\"%s\"}", uuid));
        }
    }
}
