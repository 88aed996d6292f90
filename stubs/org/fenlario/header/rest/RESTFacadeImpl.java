/* Stand-in for the platform's HTTP client service: real HTTP with the JDK client, JSON with gson. The host declares it as a bean. */
package org.fenlario.header.rest;

import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class RESTFacadeImpl implements RESTFacade {
    private static final CLogger logger = Utils.getLogger(RESTFacadeImpl.class);

    private final AtomicInteger threadCount = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "rest-facade-" + threadCount.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    private final HttpClient client = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_1_1)
            .executor(executor)
            .build();

    // Time limits of a whole call (connect, send, reply), in seconds; bean properties.
    private long syncTimeoutInSeconds = 60;
    private long asyncTimeoutInSeconds = 3600;

    @Override
    public <T> void asyncJsonPost(String url, Object body, JsonAsyncRESTCallback<T> callback) {
        executor.execute(() -> {
            T ret;
            try {
                HttpRequest req = jsonRequest(url, "POST", body, null);
                ret = parse(call(req, TimeUnit.SECONDS.toMillis(asyncTimeoutInSeconds)), callback.getReturnClass(), req);
            } catch (RuntimeException e) {
                ErrorCode err = e instanceof OperationFailureException ? ((OperationFailureException) e).getErrorCode()
                        : error(String.format("POST %s failed: %s", url, e));
                try {
                    callback.fail(err);
                } catch (Throwable t) {
                    logger.warn(String.format("the fail() of the callback of POST %s threw", url), t);
                }
                return;
            }
            try {
                callback.success(ret);
            } catch (Throwable t) {
                logger.warn(String.format("the success() of the callback of POST %s threw", url), t);
            }
        });
    }

    @Override
    public <T> T syncJsonGet(String url, Object body, Map<String, String> headers, Class<T> returnClass) {
        HttpRequest req = jsonRequest(url, "GET", body, headers);
        return parse(call(req, TimeUnit.SECONDS.toMillis(syncTimeoutInSeconds)), returnClass, req);
    }

    @Override
    public <T> T syncJsonPost(String url, Object body, Class<T> returnClass) {
        return syncJsonPost(url, body, null, returnClass);
    }

    @Override
    public <T> T syncJsonPost(String url, Object body, Map<String, String> headers, Class<T> returnClass) {
        HttpRequest req = jsonRequest(url, "POST", body, headers);
        return parse(call(req, TimeUnit.SECONDS.toMillis(syncTimeoutInSeconds)), returnClass, req);
    }

    @Override
    public String syncRawJson(String url, HttpEntity<String> entity, HttpMethod method, TimeUnit unit, Integer timeout) {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url)).method(method.name(), publisher(entity.getBody()));
        for (Map.Entry<String, List<String>> h : entity.getHeaders().entrySet()) {
            for (String v : h.getValue()) {
                b.header(h.getKey(), v);
            }
        }
        long millis = timeout != null ? unit.toMillis(timeout) : TimeUnit.SECONDS.toMillis(syncTimeoutInSeconds);
        return call(b.build(), millis);
    }

    private HttpRequest jsonRequest(String url, String method, Object body, Map<String, String> headers) {
        String json = body == null ? null : body instanceof String ? (String) body : JSONObjectUtil.toJsonString(body);
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url)).method(method, publisher(json));
        if (json != null) {
            b.header("Content-Type", "application/json; charset=utf-8");
        }
        if (headers != null) {
            headers.forEach(b::header);
        }
        return b.build();
    }

    private static HttpRequest.BodyPublisher publisher(String body) {
        return body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body);
    }

    // Sends the request and returns the reply body; a transport error, a time-out or a non-2xx
    // status throws OperationFailureException.
    private String call(HttpRequest req, long timeoutMillis) {
        CompletableFuture<HttpResponse<String>> f = client.sendAsync(req, HttpResponse.BodyHandlers.ofString());
        HttpResponse<String> rsp;
        try {
            rsp = f.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            f.cancel(true);
            throw failure(req, String.format("no reply within %s ms", timeoutMillis));
        } catch (ExecutionException e) {
            throw failure(req, String.valueOf(e.getCause()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            f.cancel(true);
            throw failure(req, "interrupted");
        }
        if (rsp.statusCode() / 100 != 2) {
            throw failure(req, String.format("status code %s, body: %s", rsp.statusCode(), rsp.body()));
        }
        return rsp.body();
    }

    private static <T> T parse(String body, Class<T> returnClass, HttpRequest req) {
        if (body == null || body.isBlank()) {
            return null;
        }
        try {
            return JSONObjectUtil.toObject(body, returnClass);
        } catch (RuntimeException e) {
            throw failure(req, String.format("cannot read the reply as %s: %s, body: %s", returnClass.getName(), e.getMessage(), body));
        }
    }

    private static OperationFailureException failure(HttpRequest req, String details) {
        return new OperationFailureException(error(String.format("%s %s failed: %s", req.method(), req.uri(), details)));
    }

    private static ErrorCode error(String details) {
        logger.debug(details);
        return new ErrorCode("REST.1000", "HTTP call failed", details);
    }
}
