/*
 * GET query message for AI models at /ai/models, or /ai/models/{uuid} for one model. Results come
 * back as an APIQueryModelReply holding ModelInventory entries.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.core.Platform;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

@AutoQuery(replyClass = APIQueryModelReply.class, inventoryClass = ModelInventory.class)
@RestRequest(
        path = "/ai/models",
        optionalPaths = {"/ai/models/{uuid}"},
        responseClass = APIQueryModelReply.class,
        method = HttpMethod.GET
)
public class APIQueryModelMsg extends APIQueryMessage {
    // Sample query conditions: a one-element list holding the value returned by
    // Platform.getUuid().
    public static List<String> __example__() {
        return Arrays.asList(Platform.getUuid());
    }
}
