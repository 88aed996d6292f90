// Stand-in: a plain replacement of the model service that runs inside a deployed VM or container.
// It answers the health probes (GET /livez, /readyz and any other GET path an instance yaml names,
// 200 JSON), OpenAI-style completions (POST .../completions: the prompt echoed back as the completion),
// and the evaluation agent that ModelEvaluationClient calls: POST /start_evaluation,
// GET /task_status/{taskUuid}, POST /cancel_evaluation[/{taskUuid}], GET /logs?format=json.
// A started task sends its prompt to <its url>/completions for its model, `limit` requests one after
// another; it is completed with a result file of the requests' count and times, or failed when the
// url does not answer (or answers an error).
// Run: java -cp <classes>:<gson.jar> org.fenlario.modelcenter.ModelServiceStub <port> [resultFolder] [bindHost]
package org.fenlario.modelcenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.fenlario.modelcenter.ModelCenterServer.*;

public class ModelServiceStub implements AutoCloseable {
    static final class Task {
        final JsonObject request;
        final int limit;
        /** Milliseconds each answered request took, in order. */
        final List<Long> times = new CopyOnWriteArrayList<>();
        volatile String status = "running";

        Task(JsonObject request) {
            this.request = request;
            this.limit = request.has("limit") ? request.get("limit").getAsInt() : 0;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final Path results;

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ModelServiceStub <port> [resultFolder] [bindHost=127.0.0.1]");
            System.exit(2);
        }
        Path results = Paths.get(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/model-service-stub");
        ModelServiceStub s = start(args.length > 2 ? args[2] : "127.0.0.1", Integer.parseInt(args[0]), results);
        System.out.printf("model service on %d, results in %s%n", s.port(), results);
    }

    /** Port 0 picks a free port; read it back with port(). */
    public static ModelServiceStub start(String host, int port, Path resultFolder) throws IOException {
        return new ModelServiceStub(host, port, resultFolder);
    }

    private ModelServiceStub(String host, int port, Path resultFolder) throws IOException {
        results = resultFolder.toAbsolutePath();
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
                Task task = new Task(body.getAsJsonObject());
                tasks.put(uuid, task);
                log("task " + uuid + " started: " + body);
                pool.execute(() -> run(uuid, task));
                send(ex, 200, with(with(ok(), "taskUuid", uuid), "status", "running"));
            } else if ("POST".equals(method) && path.startsWith("/cancel_evaluation")) {
                String uuid = path.replaceFirst("^/cancel_evaluation/?", "");
                int n = 0;
                // A known task that has already ended is left as it is and the cancel still succeeds.
                for (Map.Entry<String, Task> e : tasks.entrySet()) {
                    if (uuid.isEmpty() || e.getKey().equals(uuid)) {
                        n++;
                        end(e.getKey(), e.getValue(), "cancelled", "cancelled");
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
                String status = t.status;
                with(r, "status", status);
                r.add("progress", with(new JsonObject(), "percentage",
                        "completed".equals(status) ? 1.0 : t.times.size() / (double) Math.max(1, t.limit)));
                if ("completed".equals(status)) {
                    with(r, "resultPath", results.resolve(uuid).resolve("result.json").toString());
                }
                send(ex, 200, r);
            } else if ("POST".equals(method) && path.endsWith("/completions")) {
                JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                String prompt = str(body, "prompt") == null ? "" : str(body, "prompt");
                JsonObject choice = with(with(with(new JsonObject(), "index", 0), "text", " " + prompt), "finish_reason", "stop");
                JsonObject r = with(with(new JsonObject(), "id", "cmpl-" + UUID.randomUUID()), "object", "text_completion");
                with(with(with(r, "created", Instant.now().getEpochSecond()), "model", str(body, "model")), "choices", List.of(choice));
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

    /** Sends the task's prompt to its url and model, limit requests one after another, as long as it runs. */
    private void run(String uuid, Task t) {
        String url = str(t.request, "url");
        try {
            if (url == null) {
                throw new IOException("the task names no url");
            }
            URI uri = URI.create((url.matches("(?i)https?://.*") ? url : "http://" + url) + "/completions");
            HttpClient http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
                    .connectTimeout(seconds(t.request, "connectTimeout")).build();
            JsonObject body = with(with(new JsonObject(), "model", str(t.request, "model")), "prompt", str(t.request, "prompt"));
            HttpRequest request = HttpRequest.newBuilder(uri).timeout(seconds(t.request, "readTimeout"))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(gson.toJson(body))).build();
            while (t.times.size() < t.limit && "running".equals(t.status)) {
                long start = System.nanoTime();
                HttpResponse<String> r = http.send(request, HttpResponse.BodyHandlers.ofString());
                if (r.statusCode() / 100 != 2) {
                    throw new IOException(uri + " answered " + r.statusCode() + ": " + r.body());
                }
                t.times.add((System.nanoTime() - start) / 1_000_000);
            }
            if (!"running".equals(t.status)) {
                return;
            }
            Path dir = Files.createDirectories(results.resolve(uuid));
            JsonObject result = with(with(with(new JsonObject(), "taskUuid", uuid), "url", uri.toString()), "model", str(t.request, "model"));
            with(with(result, "prompt", str(t.request, "prompt")), "requests", t.times.size());
            with(with(result, "timesMillis", t.times), "averageMillis", t.times.stream().mapToLong(Long::longValue).average().orElse(0));
            Files.writeString(dir.resolve("result.json"), gson.toJson(with(result, "finishedAt", Instant.now().toString())));
            end(uuid, t, "completed", "completed, result in " + dir.resolve("result.json"));
        } catch (Exception e) {
            end(uuid, t, "failed", "failed after " + t.times.size() + " requests to " + url + ": " + e);
        }
    }

    /** A running task ends once, with status; a task that has already ended is left as it is. */
    private synchronized void end(String uuid, Task t, String status, String why) {
        if ("running".equals(t.status)) {
            t.status = status;
            log("task " + uuid + " " + why);
        }
    }

    /** The task's time-out of that name in seconds, 60 when it gives none. */
    private static Duration seconds(JsonObject request, String name) {
        return Duration.ofSeconds(request.has(name) ? request.get(name).getAsLong() : 60);
    }
}
