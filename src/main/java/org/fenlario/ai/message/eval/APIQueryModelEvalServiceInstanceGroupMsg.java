/*
 * Query for eval service instance groups, sent as a GET on the groups collection path or on one
 * group by {uuid}. AutoQuery names the reply class and the eval instance group inventory class.
 */
package org.fenlario.ai.message.eval;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelEvalServiceInstanceGroupInventory;
import org.fenlario.ai.message.APIQueryModelServiceInstanceGroupReply;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

/**
 * Query for eval instance groups. The reply class is the shared
 * APIQueryModelServiceInstanceGroupReply from org.fenlario.ai.message, not the eval reply in this
 * package.
 */
@AutoQuery(
        replyClass = APIQueryModelServiceInstanceGroupReply.class,
        inventoryClass = ModelEvalServiceInstanceGroupInventory.class
)
@RestRequest(
        path = "/ai/model-eval-services/instances/groups/",
        optionalPaths = {"/ai/model-eval-services/instances/groups/{uuid}"},
        responseClass = APIQueryModelServiceInstanceGroupReply.class,
        method = HttpMethod.GET
)
public class APIQueryModelEvalServiceInstanceGroupMsg extends APIQueryMessage {

    // Returns an empty list, so the sample has no entries.
    public static List<String> __example__() {
        return Arrays.asList();
    }
}
