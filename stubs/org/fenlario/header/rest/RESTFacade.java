/* Stand-in for the platform's HTTP client service (JSON over HTTP); the host declares the bean RESTFacadeImpl. */
package org.fenlario.header.rest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface RESTFacade {
    // POSTs body as JSON on a background thread; the reply goes to callback.success, a transport
    // error or a non-2xx status to callback.fail.
    <T> void asyncJsonPost(String url, Object body, JsonAsyncRESTCallback<T> callback);

    // The sync calls return the reply parsed into returnClass (null for an empty reply) and throw
    // OperationFailureException on a transport error or a non-2xx status.
    <T> T syncJsonGet(String url, Object body, Map<String, String> headers, Class<T> returnClass);

    <T> T syncJsonPost(String url, Object body, Class<T> returnClass);

    <T> T syncJsonPost(String url, Object body, Map<String, String> headers, Class<T> returnClass);

    // Sends the entity's body and headers as they are, waits at most timeout (in unit), returns the reply body.
    String syncRawJson(String url, HttpEntity<String> entity, HttpMethod method, TimeUnit unit, Integer timeout);
}
