// Stand-in: a small working replacement of the model-center server that the plug-in's
// BentoBasedModelStorageBackend calls (POST JSON in, JSON out, answered synchronously). It copies
// models, datasets and services into its storage folder, reports progress and storage capacity,
// keeps the nginx redirect rules and forwards GET requests on its proxy port to each rule's destUrl. Its exporter
// answers GET /metrics with the status of its services (ServiceStatus{ServiceName=...}, 1 active, 0 inactive).
// Run: java -cp <classes>:<gson.jar> org.fenlario.modelcenter.ModelCenterServer <port> <folder> [proxyPort] [bindHost] [exporterPort]
package org.fenlario.modelcenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.fenlario.ai.message.ModelCenterStorageType;

import java.io.*;
import java.net.*;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Duration;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Serves three HTTP servers on one shared cached thread pool, and close() stops all three. Each
 * API endpoint goes through route(), which answers 404 when the path does not match exactly and
 * 405 for anything but POST; otherwise it parses the body as a JSON object and returns status 200,
 * with handler exceptions turned into a success-false reply. Uploads register a Progress under
 * their uuid in uploads, which the progress handlers read while copy() fills in done and total.
 * The rules map is loaded from nginx-rules.json in the constructor and written back by saveRules()
 * after each create and delete and after a non-dry-run sync, and forward() reads the same map to
 * pick each request's destination.
 */
public class ModelCenterServer implements AutoCloseable {
    static final Gson gson = new Gson();

    interface Handler {
        JsonObject handle(JsonObject body) throws Exception;
    }

    /** Bytes copied so far and expected in all (-1 while unknown) of one running upload. */
    static final class Progress {
        volatile long done, total = -1;
    }

    private final Path root;
    private final HttpServer api, proxy, exporter;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Progress> uploads = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> rules = new ConcurrentHashMap<>();
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
    private volatile String proxyUrl, noProxy;

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: ModelCenterServer <port> <storageFolder> [proxyPort=7781] [bindHost=127.0.0.1] [exporterPort=9101]");
            System.exit(2);
        }
        ModelCenterServer s = start(args.length > 3 ? args[3] : "127.0.0.1", Integer.parseInt(args[0]),
                Paths.get(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 7781, args.length > 4 ? Integer.parseInt(args[4]) : 9101);
        System.out.printf("model center on %d, proxy on %d, exporter on %d, storage %s%n", s.port(), s.proxyPort(), s.exporterPort(), s.root);
    }

    /** Port 0 picks a free port; read it back with port() / proxyPort() / exporterPort(). The exporter takes a free port. */
    public static ModelCenterServer start(String host, int port, Path folder, int proxyPort) throws IOException {
        return start(host, port, folder, proxyPort, 0);
    }

    public static ModelCenterServer start(String host, int port, Path folder, int proxyPort, int exporterPort) throws IOException {
        return new ModelCenterServer(host, port, folder, proxyPort, exporterPort);
    }

    private ModelCenterServer(String host, int port, Path folder, int proxyPort, int exporterPort) throws IOException {
        root = folder.toAbsolutePath().normalize();
        Files.createDirectories(root);
        Path saved = root.resolve("nginx-rules.json");
        if (Files.exists(saved)) {
            for (JsonElement e : JsonParser.parseString(Files.readString(saved)).getAsJsonArray()) {
                rules.put(str(e.getAsJsonObject(), "uuid"), e.getAsJsonObject());
            }
        }
        api = HttpServer.create(new InetSocketAddress(host, port), 0);
        proxy = HttpServer.create(new InetSocketAddress(host, proxyPort), 0);
        exporter = HttpServer.create(new InetSocketAddress(host, exporterPort), 0);
        route("/config/update", b -> {
            proxyUrl = str(b, "proxy");
            noProxy = str(b, "no_proxy");
            System.out.printf("downloads: proxy %s, no_proxy %s%n", proxyUrl, noProxy);
            return ok();
        });
        route("/echo", b -> with(ok(), "randomUuid", str(b, "randomUuid")));
        route("/model-center/ping", b -> { JsonObject r = ok(); r.add("capacity", capacity()); return r; });
        route("/models/upload", this::uploadModel);
        route("/models/upload/progress", this::progress);
        route("/models/delete", b -> delete(str(b, "installPath"), dir(ModelCenterStorageType.MODELS, str(b, "uuid"))));
        route("/models/list", b -> listModels());
        route("/datasets/upload", this::uploadDataset);
        route("/datasets/delete", b -> delete(null, dir(ModelCenterStorageType.DATASETS, str(b, "uuid"))));
        route("/services/upload", this::uploadService);
        route("/services/upload/progress", this::progress);
        route("/services/delete", b -> delete(str(b, "installPath"), dir(ModelCenterStorageType.MODEL_SERVICES, str(b, "uuid"))));
        route("/nginx/rules/create", this::createRule);
        route("/nginx/rules/delete", b -> { rules.remove(need(b, "uuid")); saveRules(); return ok(); });
        route("/nginx/rules/sync", this::syncRules);
        api.createContext("/", ex -> send(ex, 404, err("no such endpoint: " + ex.getRequestURI().getPath())));
        proxy.createContext("/", this::forward);
        api.setExecutor(pool);
        proxy.setExecutor(pool);
        exporter.createContext("/metrics", this::metrics);
        exporter.setExecutor(pool);
        api.start();
        proxy.start();
        exporter.start();
    }

    public int port() {
        return api.getAddress().getPort();
    }

    public int proxyPort() {
        return proxy.getAddress().getPort();
    }

    public int exporterPort() {
        return exporter.getAddress().getPort();
    }

    /** The proxy and no_proxy list of downloads, as the last /config/update set them. */
    public String[] downloadProxy() {
        return new String[]{proxyUrl, noProxy};
    }

    @Override
    public void close() {
        api.stop(0);
        proxy.stop(0);
        exporter.stop(0);
        pool.shutdownNow();
    }

    // ---------- transport ----------

    private void route(String path, Handler h) {
        api.createContext(path, ex -> {
            if (!ex.getRequestURI().getPath().equals(path)) {
                send(ex, 404, err("no such endpoint: " + ex.getRequestURI().getPath()));
            } else if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, err("only POST is served"));
            } else {
                JsonObject reply;
                try {
                    JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    reply = h.handle(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                } catch (Exception e) {
                    // An agent-side failure is a normal reply with success false, not a transport error.
                    reply = err(e.getMessage() != null ? e.getMessage() : e.toString());
                }
                send(ex, 200, reply);
            }
        });
    }

    static void send(HttpExchange ex, int code, JsonElement json) throws IOException {
        byte[] b = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    static JsonObject ok() {
        return with(new JsonObject(), "success", true);
    }

    static JsonObject err(String error) {
        return with(with(new JsonObject(), "success", false), "error", error);
    }

    static JsonObject with(JsonObject o, String k, Object v) {
        o.add(k, gson.toJsonTree(v));
        return o;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static String need(JsonObject o, String k) {
        String v = str(o, k);
        if (v == null || v.isEmpty()) {
            throw new IllegalArgumentException("missing field " + k);
        }
        return v;
    }

    // ---------- storage ----------

    private Path dir(ModelCenterStorageType type, String uuid) {
        return uuid == null ? null : root.resolve(type.name).resolve(uuid).normalize();
    }

    private JsonObject capacity() throws IOException {
        JsonObject c = new JsonObject();
        for (ModelCenterStorageType t : ModelCenterStorageType.values()) {
            Path d = root.resolve(t.name);
            Files.createDirectories(d);
            c.add(t.name, with(with(new JsonObject(), "path", d.toString()), "capacity", du(d)));
        }
        return c;
    }

    static long du(Path p) throws IOException {
        if (!Files.exists(p)) {
            return 0;
        }
        try (Stream<Path> s = Files.walk(p)) {
            return s.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
        }
    }

    static String humanSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double v = bytes;
        int i = 0;
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(v) + " " + units[i];
    }

    /** Copies url into dest under the progress entry of uuid; returns the SHA-256 of the copied bytes. */
    private String copy(String uuid, String url, String token, long timeoutSeconds, Path dest, boolean fresh) throws Exception {
        if (fresh && Files.exists(dest)) {
            throw new IllegalStateException(dest.getParent().getFileName() + "[" + uuid + "] already exists in the model center");
        }
        Progress p = new Progress();
        uploads.put(uuid, p);
        long deadline = timeoutSeconds > 0 ? System.currentTimeMillis() + timeoutSeconds * 1000 : Long.MAX_VALUE;
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        try {
            Files.createDirectories(dest);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection c = open(new URL(url));
                c.setConnectTimeout(30000);
                c.setReadTimeout(timeoutSeconds > 0 ? (int) Math.min(Integer.MAX_VALUE, timeoutSeconds * 1000) : 0);
                if (token != null && !token.isEmpty()) {
                    c.setRequestProperty("Authorization", "Bearer " + token);
                }
                if (c.getResponseCode() / 100 != 2) {
                    throw new IOException("GET " + url + " answered HTTP " + c.getResponseCode());
                }
                p.total = c.getContentLengthLong();
                String name = c.getURL().getPath().replaceAll(".*/", "");
                try (InputStream in = c.getInputStream()) {
                    pump(in, dest.resolve(name.isEmpty() ? "download" : name), p, deadline, md);
                }
            } else {
                Path src = Paths.get(url.startsWith("file://") ? url.substring("file://".length()) : url);
                if (!Files.exists(src)) {
                    throw new FileNotFoundException("no such file or directory: " + src);
                }
                List<Path> files;
                try (Stream<Path> s = Files.walk(src)) {
                    files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                }
                p.total = files.stream().mapToLong(f -> f.toFile().length()).sum();
                for (Path f : files) {
                    Path target = dest.resolve(Files.isDirectory(src) ? src.relativize(f).toString() : f.getFileName().toString());
                    Files.createDirectories(target.getParent());
                    try (InputStream in = Files.newInputStream(f)) {
                        pump(in, target, p, deadline, md);
                    }
                }
            }
            p.total = p.done;
            return String.format("%064x", new java.math.BigInteger(1, md.digest()));
        } catch (Exception e) {
            uploads.remove(uuid);
            if (fresh) {
                deleteTree(dest);
            }
            throw e;
        }
    }

    private static void pump(InputStream in, Path target, Progress p, long deadline, MessageDigest md) throws IOException {
        byte[] buf = new byte[1 << 16];
        try (OutputStream out = Files.newOutputStream(target)) {
            for (int n; (n = in.read(buf)) > 0; ) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IOException("upload timed out");
                }
                out.write(buf, 0, n);
                md.update(buf, 0, n);
                p.done += n;
            }
        }
    }

    /** Downloads go through the proxy set by /config/update unless the host is listed in no_proxy. */
    private HttpURLConnection open(URL u) throws IOException {
        String px = proxyUrl;
        boolean bypass = noProxy != null && Arrays.stream(noProxy.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .anyMatch(s -> s.equals("*") || u.getHost().equals(s.replaceFirst("^\\.", "")) || u.getHost().endsWith("." + s.replaceFirst("^\\.", "")));
        if (px == null || px.isEmpty() || bypass) {
            return (HttpURLConnection) u.openConnection();
        }
        URI p = URI.create(px);
        HttpURLConnection c = (HttpURLConnection) u.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(p.getHost(), p.getPort() > 0 ? p.getPort() : 80)));
        if (p.getUserInfo() != null) {
            c.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(p.getUserInfo().getBytes(StandardCharsets.UTF_8)));
        }
        return c;
    }

    private static String readIfExists(Path f) throws IOException {
        return Files.isRegularFile(f) ? Files.readString(f) : null;
    }

    private JsonObject uploadModel(JsonObject b) throws Exception {
        String uuid = need(b, "uuid"), url = need(b, "url");
        Path dest = dir(ModelCenterStorageType.MODELS, uuid);
        String sha = copy(uuid, url, str(b, "token"), b.has("timeoutInSeconds") ? b.get("timeoutInSeconds").getAsLong() : 0, dest, true);
        // Metadata from what was copied: Hugging Face style config.json and README.md front matter.
        JsonObject config = new JsonObject();
        String cfg = readIfExists(dest.resolve("config.json"));
        if (cfg != null && JsonParser.parseString(cfg).isJsonObject()) {
            config = JsonParser.parseString(cfg).getAsJsonObject();
        }
        String readme = readIfExists(dest.resolve("README.md"));
        String pipelineTag = str(config, "pipeline_tag") != null ? str(config, "pipeline_tag") : frontMatter(readme, "pipeline_tag");
        String modelId = str(config, "_name_or_path") != null ? str(config, "_name_or_path")
                : Paths.get(url.replaceFirst("^[a-z]+://[^/]*", "").replaceAll("/+$", "")).getFileName().toString();
        JsonObject r = ok();
        with(r, "tag", sha.substring(0, 16));
        with(r, "pipeline_tag", pipelineTag);
        with(r, "size", humanSize(du(dest)));
        with(r, "module", str(config, "model_type"));
        with(r, "creation_time", Instant.now().toString());
        with(r, "installPath", "file://" + dest);
        with(r, "introduction", readme);
        return with(r, "modelId", modelId);
    }

    private static String frontMatter(String readme, String key) {
        if (readme == null || !readme.startsWith("---")) {
            return null;
        }
        int end = readme.indexOf("\n---", 3);
        for (String line : readme.substring(3, end > 0 ? end : readme.length()).split("\n")) {
            if (line.trim().startsWith(key + ":")) {
                return line.trim().substring(key.length() + 1).trim();
            }
        }
        return null;
    }

    private JsonObject uploadDataset(JsonObject b) throws Exception {
        String uuid = need(b, "uuid");
        Path dest = dir(ModelCenterStorageType.DATASETS, uuid);
        copy(uuid, need(b, "url"), str(b, "token"), 0, dest, true);
        return with(with(ok(), "size", du(dest)), "installPath", "file://" + dest);
    }

    /** One call per architecture image, all with the same uuid, so later images add to the folder. */
    private JsonObject uploadService(JsonObject b) throws Exception {
        String uuid = need(b, "uuid");
        Path dest = dir(ModelCenterStorageType.MODEL_SERVICES, uuid);
        copy(uuid, need(b, "url"), str(b, "token"), b.has("timeoutInSeconds") ? b.get("timeoutInSeconds").getAsLong() : 0, dest, false);
        JsonObject r = with(ok(), "installPath", "file://" + dest);
        with(r, "creation_time", Instant.now().toString());
        with(r, "readme", readIfExists(dest.resolve("README.md")));
        return with(r, "size", du(dest));
    }

    private JsonObject progress(JsonObject b) {
        String uuid = need(b, "taskUuid");
        Progress p = uploads.get(uuid);
        if (p == null) {
            return err("no upload task[uuid:" + uuid + "]");
        }
        return with(ok(), "progress", p.total > 0 ? (int) Math.min(100, p.done * 100 / p.total) : 0);
    }

    /** Deletes installPath (file:// or plain) or else the uuid folder; only paths inside the storage folder. */
    private JsonObject delete(String installPath, Path byUuid) throws IOException {
        Path p = installPath != null && !installPath.isEmpty()
                ? Paths.get(installPath.replaceFirst("^file://", "")).toAbsolutePath().normalize() : byUuid;
        if (p == null) {
            throw new IllegalArgumentException("missing field installPath or uuid");
        }
        if (!p.startsWith(root) || p.getNameCount() <= root.getNameCount() + 1) {
            throw new IllegalArgumentException("path " + p + " is not a stored item of this model center");
        }
        deleteTree(p);
        return ok();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) {
            return;
        }
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(f);
            }
        }
    }

    private JsonObject listModels() throws IOException {
        JsonArray models = new JsonArray();
        Path d = root.resolve(ModelCenterStorageType.MODELS.name);
        if (Files.isDirectory(d)) {
            try (Stream<Path> s = Files.list(d)) {
                for (Path m : s.sorted().collect(Collectors.toList())) {
                    JsonObject o = with(new JsonObject(), "uuid", m.getFileName().toString());
                    models.add(with(with(o, "installPath", "file://" + m), "size", du(m)));
                }
            }
        }
        JsonObject r = ok();
        r.add("models", models);
        return r;
    }

    // ---------- nginx rules and proxy ----------

    private synchronized void saveRules() throws IOException {
        Files.writeString(root.resolve("nginx-rules.json"), gson.toJson(rules.values()));
    }

    private static JsonObject rule(String uuid, String destUrl, String jupyterUrl) {
        return with(with(with(new JsonObject(), "uuid", uuid), "destUrl", destUrl), "jupyterUrl", jupyterUrl);
    }

    private JsonObject createRule(JsonObject b) throws IOException {
        rules.put(need(b, "uuid"), rule(need(b, "uuid"), need(b, "destUrl"), str(b, "jupyterUrl")));
        saveRules();
        return ok();
    }

    private static boolean answers(String destUrl) {
        try (Socket s = new Socket()) {
            URI u = URI.create(destUrl.contains("://") ? destUrl : "http://" + destUrl);
            s.connect(new InetSocketAddress(u.getHost(), u.getPort() > 0 ? u.getPort() : 80), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Rules that differ from the kept ones are reported (dryRun) or applied; unreachable ones stay unsynced. */
    private JsonObject syncRules(JsonObject b) throws IOException {
        boolean dryRun = str(b, "dryRun") == null || b.get("dryRun").getAsBoolean();
        List<JsonObject> given = new ArrayList<>();
        if (b.has("nginxRedirectRules") && b.get("nginxRedirectRules").isJsonArray()) {
            b.getAsJsonArray("nginxRedirectRules").forEach(e -> given.add(e.getAsJsonObject()));
        }
        List<JsonObject> unsynced = given.parallelStream().map(r -> {
            String uuid = str(r, "uuid"), dest = str(r, "destUrl");
            JsonObject kept = uuid == null ? null : rules.get(uuid);
            if (kept != null && Objects.equals(dest, str(kept, "destUrl")) && Objects.equals(str(r, "jupyterUrl"), str(kept, "jupyterUrl"))) {
                return null;
            }
            if (!dryRun && uuid != null && dest != null && answers(dest)) {
                rules.put(uuid, rule(uuid, dest, str(r, "jupyterUrl")));
                return null;
            }
            JsonObject out = r.deepCopy();
            with(out, "currentUrl", kept == null ? null : str(kept, "destUrl"));
            return with(out, "currentJupyterUrl", kept == null ? null : str(kept, "jupyterUrl"));
        }).filter(Objects::nonNull).collect(Collectors.toList());
        if (!dryRun) {
            saveRules();
        }
        return with(ok(), "unSyncedRules", unsynced);
    }

    /** Exporter: each service is active when it answers (its port takes a connection) or, storage, when writable. */
    private void metrics(HttpExchange ex) throws IOException {
        String host = api.getAddress().getAddress().getHostAddress();
        StringBuilder b = new StringBuilder("# TYPE ServiceStatus gauge\n");
        b.append(String.format("ServiceStatus{ServiceName=\"api\"} %d%n", answers(host + ":" + port()) ? 1 : 0));
        b.append(String.format("ServiceStatus{ServiceName=\"proxy\"} %d%n", answers(host + ":" + proxyPort()) ? 1 : 0));
        b.append(String.format("ServiceStatus{ServiceName=\"storage\"} %d%n", Files.isWritable(root) ? 1 : 0));
        byte[] out = b.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; version=0.0.4");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** Proxy port: GET /<rule uuid>/<path> goes to http://<destUrl>/<path>. */
    private void forward(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String[] parts = path.substring(1).split("/", 2);
        JsonObject rule = rules.get(parts[0]);
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, err("only GET is forwarded"));
            return;
        }
        if (rule == null) {
            send(ex, 404, err("no nginx rule for " + parts[0]));
            return;
        }
        String dest = str(rule, "destUrl");
        String query = ex.getRequestURI().getRawQuery();
        URI target = URI.create((dest.contains("://") ? dest : "http://" + dest).replaceAll("/+$", "")
                + "/" + (parts.length > 1 ? parts[1] : "") + (query != null ? "?" + query : ""));
        try {
            HttpRequest.Builder rb = HttpRequest.newBuilder(target).timeout(Duration.ofSeconds(30)).GET();
            Optional.ofNullable(ex.getRequestHeaders().getFirst("Accept")).ifPresent(a -> rb.header("Accept", a));
            HttpResponse<byte[]> r = http.send(rb.build(), HttpResponse.BodyHandlers.ofByteArray());
            r.headers().firstValue("Content-Type").ifPresent(t -> ex.getResponseHeaders().set("Content-Type", t));
            ex.sendResponseHeaders(r.statusCode(), r.body().length == 0 ? -1 : r.body().length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(r.body());
            }
        } catch (Exception e) {
            send(ex, 502, err("destination " + target + " does not answer: " + e));
        }
    }
}
