/*
 * GET query message for model services at /ai/model-services or /ai/model-services/{uuid}. It is
 * answered by APIQueryModelServiceReply with ModelServiceInventory entries.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

@AutoQuery(replyClass = APIQueryModelServiceReply.class, inventoryClass = ModelServiceInventory.class)
@RestRequest(
        path = "/ai/model-services",
        optionalPaths = {"/ai/model-services/{uuid}"},
        responseClass = APIQueryModelServiceReply.class,
        method = HttpMethod.GET
)
public class APIQueryModelServiceMsg extends APIQueryMessage {
    // Returns an empty list, so the sample query sets no conditions.
    public static List<String> __example__() {
        return Arrays.asList();
    }
}
