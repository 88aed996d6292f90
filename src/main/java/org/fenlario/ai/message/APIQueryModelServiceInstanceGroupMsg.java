/*
 * GET query message for model service instance groups at /ai/model-services/instances/groups/, or
 * that path plus a group uuid. It is answered by APIQueryModelServiceInstanceGroupReply with
 * ModelServiceInstanceGroupInventory entries.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

@AutoQuery(replyClass = APIQueryModelServiceInstanceGroupReply.class, inventoryClass = ModelServiceInstanceGroupInventory.class)
@RestRequest(
        path = "/ai/model-services/instances/groups/",
        optionalPaths = {"/ai/model-services/instances/groups/{uuid}"},
        responseClass = APIQueryModelServiceInstanceGroupReply.class,
        method = HttpMethod.GET
)
public class APIQueryModelServiceInstanceGroupMsg extends APIQueryMessage {
    // Returns an empty list, so the sample query carries no conditions.
    public static List<String> __example__() {
        return Arrays.asList();
    }
}
