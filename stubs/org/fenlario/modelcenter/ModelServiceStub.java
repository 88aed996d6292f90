// Stand-in: a plain replacement of the model service that runs inside a deployed VM or container.
// It answers the health probes (GET /livez, /readyz and any other GET path an instance yaml names,
// 200 JSON) and the evaluation agent that ModelEvaluationClient calls: POST /start_evaluation,
// GET /task_status/{taskUuid}, POST /cancel_evaluation[/{taskUuid}], GET /logs?format=json.
// A started task is running for a few seconds, then completed with a result file.
// Run: java -cp <classes>:<gson.jar> org.fenlario.modelcenter.ModelServiceStub <port> [resultFolder] [taskSeconds] [bindHost]
package org.fenlario.modelcenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.fenlario.modelcenter.ModelCenterServer.*;

public class ModelServiceStub implements AutoCloseable {
    static final class Task {
        final JsonObject request;
        final long start = System.currentTimeMillis();
        volatile String status = "running";

        Task(JsonObject request) {
            this.request = request;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final Path results;
    private final long taskMillis;

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ModelServiceStub <port> [resultFolder] [taskSeconds=5] [bindHost=127.0.0.1]");
            System.exit(2);
        }
        Path results = Paths.get(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/model-service-stub");
        ModelServiceStub s = start(args.length > 3 ? args[3] : "127.0.0.1", Integer.parseInt(args[0]), results,
                args.length > 2 ? Long.parseLong(args[2]) : 5);
        System.out.printf("model service on %d, results in %s%n", s.port(), results);
    }

    /** Port 0 picks a free port; read it back with port(). */
    public static ModelServiceStub start(String host, int port, Path resultFolder, long taskSeconds) throws IOException {
        return new ModelServiceStub(host, port, resultFolder, taskSeconds);
    }

    private ModelServiceStub(String host, int port, Path resultFolder, long taskSeconds) throws IOException {
        results = resultFolder.toAbsolutePath();
        taskMillis = taskSeconds * 1000;
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void log(String line) {
        logs.add(Instant.now() + " " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        try {
            if ("POST".equals(method) && path.equals("/start_evaluation")) {
                JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String uuid = body.isJsonObject() ? str(body.getAsJsonObject(), "taskUuid") : null;
                if (uuid == null || uuid.isEmpty()) {
                    send(ex, 400, err("missing field taskUuid"));
                    return;
                }
                tasks.put(uuid, new Task(body.getAsJsonObject()));
                log("task " + uuid + " started: " + body);
                send(ex, 200, with(with(ok(), "taskUuid", uuid), "status", "running"));
            } else if ("POST".equals(method) && path.startsWith("/cancel_evaluation")) {
                String uuid = path.replaceFirst("^/cancel_evaluation/?", "");
                int n = 0;
                // A known task that has already ended is left as it is and the cancel still succeeds.
                for (Map.Entry<String, Task> e : tasks.entrySet()) {
                    if (uuid.isEmpty() || e.getKey().equals(uuid)) {
                        n++;
                        if ("running".equals(status(e.getKey(), e.getValue()))) {
                            e.getValue().status = "cancelled";
                            log("task " + e.getKey() + " cancelled");
                        }
                    }
                }
                send(ex, 200, n > 0 || uuid.isEmpty() ? ok() : err("no task[uuid:" + uuid + "]"));
            } else if ("GET".equals(method) && path.startsWith("/task_status/")) {
                String uuid = path.substring("/task_status/".length());
                Task t = tasks.get(uuid);
                JsonObject r = with(new JsonObject(), "taskUuid", uuid);
                if (t == null) {
                    // A task this agent never started (e.g. after a restart) reads as idle.
                    send(ex, 200, with(r, "status", "idle"));
                    return;
                }
                String status = status(uuid, t);
                double fraction = Math.min(1.0, (System.currentTimeMillis() - t.start) / (double) Math.max(1, taskMillis));
                with(r, "status", status);
                r.add("progress", with(new JsonObject(), "percentage", "completed".equals(status) ? 1.0 : fraction));
                if ("completed".equals(status)) {
                    with(r, "resultPath", results.resolve(uuid).resolve("result.json").toString());
                }
                send(ex, 200, r);
            } else if ("GET".equals(method) && path.equals("/logs")) {
                if ("format=json".equals(ex.getRequestURI().getQuery())) {
                    send(ex, 200, with(new JsonObject(), "logs", String.join("\n", logs)));
                } else {
                    byte[] b = String.join("\n", logs).getBytes(StandardCharsets.UTF_8);
                    ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
                    try (OutputStream o = ex.getResponseBody()) {
                        o.write(b);
                    }
                }
            } else if ("GET".equals(method)) {
                // Health endpoints: /livez, /readyz and whatever path the instance yaml names.
                send(ex, 200, with(with(new JsonObject(), "status", "ok"), "path", path));
            } else {
                send(ex, 404, err("no such endpoint: " + method + " " + path));
            }
        } catch (Exception e) {
            send(ex, 500, err(e.toString()));
        }
    }

    /** running until taskSeconds have passed, then completed with result.json written once. */
    private synchronized String status(String uuid, Task t) throws IOException {
        if ("running".equals(t.status) && System.currentTimeMillis() - t.start >= taskMillis) {
            Path dir = results.resolve(uuid);
            Files.createDirectories(dir);
            JsonObject result = with(with(new JsonObject(), "taskUuid", uuid), "finishedAt", Instant.now().toString());
            result.add("request", t.request);
            Files.writeString(dir.resolve("result.json"), gson.toJson(result));
            t.status = "completed";
            log("task " + uuid + " completed, result in " + dir.resolve("result.json"));
        }
        return t.status;
    }
}
