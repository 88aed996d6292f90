/*
 * GET query message for trained model records, answered by APIQueryTrainedModelRecordReply with
 * TrainedModelRecordInventory entries. An optional path takes the uuid of a single record.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.TrainedModelRecordInventory;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

@AutoQuery(replyClass = APIQueryTrainedModelRecordReply.class, inventoryClass = TrainedModelRecordInventory.class)
@RestRequest(
        path = "/ai/trained-model/records",
        optionalPaths = {"/ai/trained-model/record/{uuid}"},
        responseClass = APIQueryTrainedModelRecordReply.class,
        method = HttpMethod.GET
)

public class APIQueryTrainedModelRecordMsg extends APIQueryMessage {
    // Returns an empty list, so the sample query has no conditions.
    public static List<String> __example__() {
        return Arrays.asList();
    }
}
