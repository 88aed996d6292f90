/*
 * Drives the evaluation and app-development APIs end to end with typed messages sent through
 * Started.ok and Started.error. It then checks replies, query results, database rows and what the
 * evaluation agent reports over HTTP. setUp runs once and fills the static state every test reads:
 * the model center uuid, two ModelEval templates, the answering and silent fragments and the
 * database facade. Messages are built by string concatenation in the deploy helpers. await polls
 * until a condition holds, so tests wait for the tracker's asynchronous status changes instead of
 * assuming them.
 */
package org.fenlario.ai;

import static org.fenlario.ai.Started.error;
import static org.fenlario.ai.Started.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.modelcenter.ModelServiceStub;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Evaluation and app-development services, typed into the start as a user would: a model center (the replacement),
 * ModelEval templates whose service port is an evaluation agent's (the model-service stand-in, which also answers the
 * completions its tasks send), the host's zone, image and network, and the evaluation-task tracker polling every
 * second. Tasks that must keep running send to a url that takes the connection and never answers.
 */
class EvaluationJobsTest {
    /**
     * Zone and VM image uuids, sent as literal text in every deploy message.
     */
    private static final String ZONE = "0a0d0000000000000000000000000002", IMAGE = "0a0d0000000000000000000000000003";
    /**
     * Dataset uuids; the capability test expects the agent's log to name their datasets chid and
     * afqmc.
     */
    private static final String CHID = "2960b0ff9cc141dc92a81916d11c0fd7", AFQMC = "7b9b95c8eeda435289b51c10ceed75c0";
    /**
     * Sent once as an evaluation template, which must be refused as not ModelEval, and once as the
     * app-development template in the Jupyter test.
     */
    private static final String JUPYTER = "9e8d7c6b5a4f4e3d2c1b0a9f8e7d6c5b";
    /**
     * One shared client for direct GET and POST calls to the agent, bypassing the message API.
     */
    private static final HttpClient http = HttpClient.newHttpClient();
    private static DatabaseFacade dbf;
    private static ModelServiceStub agent;
    /**
     * answering and silent are JSON members without braces, spliced into deploy fields to choose
     * where a task sends its requests.
     */
    private static String mc, template, closedTemplate, answering, silent;
    private static Path src;
    /**
     * No code here accepts on it, so connections wait in its backlog and requests sent there get
     * no reply.
     */
    private static ServerSocket silentServer;

    @BeforeAll
    static void setUp() throws IOException {
        // Taken from the started host's context so tests can check rows such as VmInstanceVO
        // directly.
        dbf = Started.host().getContext().getBean(DatabaseFacade.class);
        // The next two settings cut startup checks and task tracking to one second, so await's
        // 30-second limit covers many tracker passes.
        AIGlobalConfig.AGENT_MODEL_SERVICE_NGINX_LISTEN_PORT.updateValue(Started.modelCenter().proxyPort());
        AIGlobalConfig.SERVICE_STARTUP_CHECK_INTERVAL_SECONDS.updateValue(1);
        AIGlobalConfig.MODEL_EVALUATION_TASK_TRACK_INTERVAL_SECONDS.updateValue(1);
        // Port 0 lets the system pick a free port, which agent.port() then reports.
        agent = ModelServiceStub.start("127.0.0.1", 0, Started.dir.resolve("eval-results"));
        // Started and closed at once, so this stub no longer listens on its port; the template
        // built on that port makes every task start fail.
        ModelServiceStub closed = ModelServiceStub.start("127.0.0.1", 0, Started.dir.resolve("eval-closed"));
        closed.close();
        // Loopback only, backlog of 50, port picked by the system.
        silentServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The url carries no scheme, only host, port and /v1.
        answering = "\"url\":\"127.0.0.1:" + agent.port() + "/v1\"";
        silent = "\"url\":\"127.0.0.1:" + silentServer.getLocalPort() + "/v1\",\"readTimeout\":120";

        // Both templates use this directory as installPath and imageUrl, and startCommand names
        // the file written into it.
        src = Files.createDirectories(Started.dir.resolve("eval-src"));
        Files.writeString(src.resolve("evaluate.sh"), "an evaluation agent");
        // The same network uuid serves as both service and storage network, and managementPort is
        // the model center's own port.
        mc = uuid(ok("APIAddModelCenterMsg {\"name\":\"ej-mc\",\"url\":\"127.0.0.1:/ai\",\"managementIp\":\"127.0.0.1\","
                + "\"managementPort\":" + Started.modelCenter().port() + ",\"serviceNetworkUuid\":\"0a0d0000000000000000000000000004\","
                + "\"storageNetworkUuid\":\"0a0d0000000000000000000000000004\",\"containerNetwork\":\"pool1\",\"containerStorageNetwork\":\"pool2\"}"));
        // Must follow the model center registration, because template() reads mc.
        template = template("ej-agent", agent.port());
        closedTemplate = template("ej-closed", closed.port());
    }

    private static String template(String name, int port) {
        // Each \\n in the literal becomes a JSON escape, so the server receives YAML with real
        // newlines that lists the single port.
        String yaml = "services:\\n- ports: [" + port + "]\\n  livez: /livez\\n  readyz: /readyz\\n";
        // requestMemory 1073741824 is 1024³ bytes, so one GiB alongside one CPU.
        return uuid(ok("APIAddModelServiceMsg {\"name\":\"" + name + "\",\"type\":\"ModelEval\",\"yaml\":\"" + yaml
                + "\",\"modelCenterUuid\":\"" + mc + "\",\"requestCpu\":1,\"requestMemory\":1073741824,\"installPath\":\"" + src
                + "\",\"startCommand\":\"evaluate.sh\",\"architectureImages\":[{\"cpuArchitecture\":\"x86_64\",\"dockerImage\":\"ej:1\","
                + "\"imageUrl\":\"" + src + "\"}]}"));
    }

    /** An evaluation deploy on a VM of the host's image; the extra fields are JSON members. */
    private static String deploy(String name, String template, String fields) {
        // deploy("x", t, "\"limits\":1") yields a message with type VirtualMachine, the image uuid
        // and then "limits":1.
        return deploy(name, template, "\"type\":\"VirtualMachine\",\"vmImageUuid\":\"" + IMAGE + "\"", fields);
    }

    private static String deploy(String name, String template, String backend, String fields) {
        // backend sits between zoneUuid and serviceBootUptime, and fields comes last after a
        // comma, so both must be non-empty JSON members without braces.
        return "APIDeployModelEvalServiceMsg {\"uuid\":\"" + template + "\",\"name\":\"" + name + "\",\"zoneUuid\":\"" + ZONE
                + "\"," + backend + ",\"serviceBootUptime\":1," + fields + "}";
    }

    /**
     * A reply with no inventory object ends in an exception, not null.
     */
    private static String uuid(JsonObject answer) {
        return answer.getAsJsonObject("inventory").get("uuid").getAsString();
    }

    /** The first row the query answers for uuid, null when there is none. */
    private static JsonObject query(String msg, String uuid) {
        // The condition is the text uuid=<uuid>, and only the first match is kept.
        JsonArray found = ok(msg + " {\"conditions\":[\"uuid=" + uuid + "\"]}").getAsJsonArray("inventories");
        return found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    private static JsonObject task(String uuid) {
        return query("APIQueryModelEvaluationTaskMsg", uuid);
    }

    private static JsonObject opaque(JsonObject task) {
        // opaque is stored as a JSON string, so it is parsed a second time to reach details.
        return JsonParser.parseString(task.get("opaque").getAsString()).getAsJsonObject();
    }

    private static void await(String what, Supplier<Boolean> condition) throws InterruptedException {
        // The condition is checked before any sleep, so one that already holds returns at once.
        // Otherwise it is polled every 200 ms, and the assertion fails the test once 30 seconds
        // have passed.
        for (long end = System.currentTimeMillis() + 30_000; !condition.get(); Thread.sleep(200)) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
        }
    }

    /** What the evaluation agent answers on GET path. */
    private static String agent(String path) throws Exception {
        URI uri = URI.create("http://127.0.0.1:" + agent.port() + path);
        // Blocking send; the body is returned whatever the status code.
        return http.send(HttpRequest.newBuilder(uri).GET().build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    void deploysAnEvaluationAndTracksItToItsResult() throws Exception {
        // answering sends completions to the agent, which answers them, so this task can finish.
        JsonObject event = ok(deploy("ej-perf", template, "\"taskType\":\"Performance\",\"limits\":7,\"prompt\":\"count to three\","
                + answering + ",\"model\":\"m-perf\""));
        JsonObject group = event.getAsJsonObject("inventory");
        assertEquals("Running", group.get("status").getAsString());
        assertEquals(7, group.get("limits").getAsInt());
        // The message sets no maxLength, so 4096 is the value the deploy fills in.
        assertEquals(4096, group.get("maxLength").getAsInt());
        JsonArray tasks = event.getAsJsonArray("tasks");
        assertEquals(1, tasks.size());
        String taskUuid = tasks.get(0).getAsJsonObject().get("uuid").getAsString();
        assertEquals("Created", tasks.get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("m-perf", tasks.get(0).getAsJsonObject().get("model").getAsString());

        // The task is queried again on every poll, so this waits on the stored status, not on the
        // deploy reply.
        await("the tracker to read the task's end", () -> "Completed".equals(task(taskUuid).get("status").getAsString()));
        JsonObject done = task(taskUuid);
        assertEquals(100, done.get("percentage").getAsInt());
        String resultPath = opaque(done).getAsJsonObject("details").get("resultPath").getAsString();
        assertTrue(resultPath.startsWith("file://"), resultPath);
        // resultPath is a file URI, so Path.of reads the result straight from local disk.
        String result = Files.readString(Path.of(URI.create(resultPath)));
        // The prompt and a request count of 7, equal to limits, must both appear in the result.
        assertTrue(result.contains("count to three") && result.contains("\"requests\":7"), result);

        // a group whose every task has finished is deleted by the tracker, with its VM
        await("the tracker to delete the finished group", () -> query("APIQueryModelEvalServiceInstanceGroupMsg", group.get("uuid").getAsString()) == null);
        // The VM uuid comes from the deploy reply because the group row is already gone.
        String vmUuid = group.getAsJsonArray("instances").get(0).getAsJsonObject().get("vmInstanceUuid").getAsString();
        assertNull(dbf.findByUuid(vmUuid, VmInstanceVO.class));
    }

    @Test
    void tracksAnEvaluationInAContainerToItsResult() throws Exception {
        // The Container backend members take the place of the VirtualMachine and image members.
        JsonObject event = ok(deploy("ej-container", template, "\"type\":\"Container\",\"dockerImage\":\"ej:1\"",
                "\"taskType\":\"Performance\",\"limits\":3,\"prompt\":\"say yes\"," + answering + ",\"model\":\"m-ct\""));
        String group = event.getAsJsonObject("inventory").get("uuid").getAsString();
        JsonObject created = event.getAsJsonArray("tasks").get(0).getAsJsonObject();
        assertEquals("Created", created.get("status").getAsString());

        // the tracker reads the task's end from the agent in the container before it deletes the finished group
        await("the tracker to delete the finished group", () -> query("APIQueryModelEvalServiceInstanceGroupMsg", group) == null);
        JsonObject done = task(created.get("uuid").getAsString());
        // The whole task is printed as the failure message.
        assertEquals("Completed", done.get("status").getAsString(), done.toString());
        String resultPath = opaque(done).getAsJsonObject("details").get("resultPath").getAsString();
        assertTrue(Files.readString(Path.of(URI.create(resultPath))).contains("\"requests\":3"), resultPath);
    }

    @Test
    void tasksPerDatasetAreTrackedRenamedFailedAndCancelled() throws Exception {
        // Two datasets give two tasks, and the silent url keeps both from finishing.
        JsonObject event = ok(deploy("ej-cap", template, "\"taskType\":\"Capability\",\"limits\":3,\"datasetUuids\":[\"" + CHID
                + "\",\"" + AFQMC + "\"]," + silent + ",\"model\":\"m-cap\""));
        JsonArray tasks = event.getAsJsonArray("tasks");
        assertEquals(2, tasks.size());
        String chid = null, afqmc = null;
        // The reply's task order is not relied on; each task is matched by its datasetUuid.
        for (int i = 0; i < 2; i++) {
            JsonObject t = tasks.get(i).getAsJsonObject();
            if (CHID.equals(t.get("datasetUuid").getAsString())) {
                chid = t.get("uuid").getAsString();
            } else {
                afqmc = t.get("uuid").getAsString();
            }
        }
        // Effectively final copies, so the await lambdas can capture them.
        String a = chid, b = afqmc;
        String log = agent("/logs?format=json");
        // Quotes are escaped twice because the dataset names sit in JSON text held as a string
        // inside the JSON log.
        assertTrue(log.contains(a + " started") && log.contains("\\\"dataset\\\":\\\"chid\\\"") && log.contains("\\\"dataset\\\":\\\"afqmc\\\""), log);

        await("both tasks running", () -> "Running".equals(task(a).get("status").getAsString()) && "Running".equals(task(b).get("status").getAsString()));
        // Still under 100 because the silent url never answers the task's requests.
        assertTrue(task(a).get("percentage").getAsInt() < 100);

        // the agent ends task b on its own (cancelled is neither completed nor running): it fails, with the agent's logs
        http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + agent.port() + "/cancel_evaluation/" + b))
                .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding());
        // Cancelled on the agent counts as neither completed nor running, so the tracker marks the
        // task Failed.
        await("task b failed", () -> "Failed".equals(task(b).get("status").getAsString()));
        assertTrue(opaque(task(b)).getAsJsonObject("details").get("logs").toString().contains(b + " cancelled"));

        // Rename and description change go through the update message; the query after it confirms
        // the description was stored.
        JsonObject renamed = ok("APIUpdateModelEvaluationTaskMsg {\"uuid\":\"" + a + "\",\"name\":\"ej-cap-chid\",\"description\":\"CHID run\"}")
                .getAsJsonObject("inventory");
        assertEquals("ej-cap-chid", renamed.get("name").getAsString());
        assertEquals("CHID run", task(a).get("description").getAsString());

        // a group that other tasks still use is kept: the task is cancelled on the agent and its row removed
        ok("APIDeleteModelEvaluationTaskMsg {\"uuid\":\"" + a + "\"}");
        // The row is removed before the call returns, so no await is needed here.
        assertNull(task(a));
        // The agent itself now reports the task as cancelled.
        assertTrue(agent("/task_status/" + a).contains("\"cancelled\""));
        // Task b still belongs to the group, so the group survives.
        assertTrue(query("APIQueryModelEvalServiceInstanceGroupMsg", event.getAsJsonObject("inventory").get("uuid").getAsString()) != null);
    }

    @Test
    void deletingTheLastTaskDeletesItsGroup() throws Exception {
        // a group with a dataset: its link row goes before the group
        JsonObject event = ok(deploy("ej-del", template, "\"taskType\":\"Capability\",\"limits\":1,\"datasetUuids\":[\"" + CHID + "\"],"
                + silent + ",\"model\":\"m-del\""));
        // With limits 1 and one dataset there is a single task, which makes it the group's last.
        String taskUuid = event.getAsJsonArray("tasks").get(0).getAsJsonObject().get("uuid").getAsString();
        JsonObject group = event.getAsJsonObject("inventory");
        String vmUuid = group.getAsJsonArray("instances").get(0).getAsJsonObject().get("vmInstanceUuid").getAsString();

        // The bulk delete answers one result per uuid, each with its own success flag.
        JsonArray results = ok("APIDeleteModelEvaluationTasksMsg {\"uuids\":[\"" + taskUuid + "\"]}").getAsJsonArray("results");
        // The results are printed if the check fails.
        assertTrue(results.size() == 1 && results.get(0).getAsJsonObject().get("success").getAsBoolean(), results.toString());
        assertNull(task(taskUuid));
        assertNull(query("APIQueryModelEvalServiceInstanceGroupMsg", group.get("uuid").getAsString()));
        // The group's VM is deleted along with the group.
        assertNull(dbf.findByUuid(vmUuid, VmInstanceVO.class));
        // the group went with its VM, so the agent was not asked to cancel
        assertTrue(agent("/task_status/" + taskUuid).contains("\"running\""));
    }

    @Test
    void deployRulesAndAStartThatFailsEverywhere() throws Exception {
        // Port 1 on loopback in the url; these requests are all refused before any task is sent.
        String common = "\"taskType\":\"Performance\",\"limits\":1,\"url\":\"127.0.0.1:1/v1\",\"model\":\"m\"";
        // Neither datasetUuids nor prompt is given.
        assertTrue(error(deploy("ej-rule", template, common)).contains("one of datasetUuids or prompt"));
        // JUPYTER is not a ModelEval template, so the type check fails even with a prompt.
        assertTrue(error(deploy("ej-rule", JUPYTER, common + ",\"prompt\":\"p\"")).contains("ModelServiceType.ModelEval"));
        // A prompt but neither url nor group uuids.
        assertTrue(error(deploy("ej-rule", template, "\"taskType\":\"Performance\",\"limits\":1,\"prompt\":\"p\""))
                .contains("modelServiceGroupUuids or url"));
        // A url but no model.
        assertTrue(error(deploy("ej-rule", template, "\"taskType\":\"Performance\",\"limits\":1,\"prompt\":\"p\",\"url\":\"u\""))
                .contains("require model"));

        // no agent answers on the template's port: every task fails to start, and the deployment is rolled back
        assertTrue(error(deploy("ej-closed", closedTemplate, common + ",\"prompt\":\"p\"")).contains("All tasks failed to start"));
        // Queried by name because the error reply gives no task uuid.
        JsonArray tasks = ok("APIQueryModelEvaluationTaskMsg {\"conditions\":[\"name=ej-closed\"]}").getAsJsonArray("inventories");
        assertEquals(1, tasks.size());
        JsonObject failed = tasks.get(0).getAsJsonObject();
        assertEquals("Failed", failed.get("status").getAsString());
        // The stored failure mentions start_evaluation, the call that found no agent.
        assertTrue(opaque(failed).toString().contains("start_evaluation"), failed.toString());
        // The rollback finishes asynchronously and is checked with the general model-service group
        // query.
        await("the rolled back group deleted", () -> query("APIQueryModelServiceInstanceGroupMsg", failed.get("modelServiceGroupUuid").getAsString()) == null);
    }

    @Test
    void deploysTheJupyterApplication() throws Exception {
        // The model uses the same install directory as the templates.
        String model = uuid(ok("APIAddModelMsg {\"name\":\"ej-model\",\"installPath\":\"" + src + "\",\"modelCenterUuid\":\"" + mc + "\"}"));
        // %s takes the template uuid through String.format.
        String app = "APIDeployAppDevelopmentServiceMsg {\"uuid\":\"%s\",\"name\":\"ej-app\",\"modelUuid\":\"" + model + "\",\"zoneUuid\":\""
                + ZONE + "\",\"type\":\"VirtualMachine\",\"vmImageUuid\":\"" + IMAGE + "\",\"serviceBootUptime\":1}";

        // JUPYTER now deploys as an app and succeeds.
        JsonObject event = ok(String.format(app, JUPYTER));
        JsonObject group = event.getAsJsonObject("inventory"), deployed = event.getAsJsonObject("app");
        assertEquals("App", group.get("modelServiceType").getAsString());
        assertEquals(group.get("uuid").getAsString(), deployed.get("uuid").getAsString());
        assertEquals("DEPLOYED", deployed.get("deploymentStatus").getAsString());
        JsonObject instance = group.getAsJsonArray("instances").get(0).getAsJsonObject();
        // The instance url and the yaml's startCommand come from the template, not from this
        // message.
        assertEquals("127.0.0.1:8888", instance.get("url").getAsString());
        assertTrue(instance.get("yaml").getAsString().contains("startCommand: jupyter lab"));
        assertEquals("DEPLOYED", query("APIQueryApplicationDevelopmentServiceMsg", group.get("uuid").getAsString()).get("deploymentStatus").getAsString());

        // a second app of the same account on the same template answers with its own app
        JsonObject second = ok(String.format(app, JUPYTER));
        // The repeat deploy on the same template still replies, and its app uuid matches its own
        // group's uuid.
        assertEquals(second.getAsJsonObject("inventory").get("uuid").getAsString(), second.getAsJsonObject("app").get("uuid").getAsString());
    }
}
