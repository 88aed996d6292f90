/*
 * Synchronous GET on /maas/usage with no parameters, answered with APIGetMaaSUsageReply.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.header.message.APISyncCallMessage;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/maas/usage",
        method = HttpMethod.GET,
        responseClass = APIGetMaaSUsageReply.class
)
public class APIGetMaaSUsageMsg extends APISyncCallMessage {
}
