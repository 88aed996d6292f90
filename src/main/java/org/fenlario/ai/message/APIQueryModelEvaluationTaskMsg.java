/*
 * Query message for model evaluation tasks, sent by GET to /model-evaluation-tasks or, for one
 * task, to /model-evaluation-tasks/{uuid}. @AutoQuery ties it to APIQueryModelEvaluationTaskReply
 * as the reply and ModelEvaluationTaskInventory as the inventory type.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelEvaluationTaskInventory;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

@AutoQuery(replyClass = APIQueryModelEvaluationTaskReply.class, inventoryClass = ModelEvaluationTaskInventory.class)
@RestRequest(
        path = "/model-evaluation-tasks",
        optionalPaths = {"/model-evaluation-tasks/{uuid}"},
        responseClass = APIQueryModelEvaluationTaskReply.class,
        method = HttpMethod.GET
)
public class APIQueryModelEvaluationTaskMsg extends APIQueryMessage {
    // Sample query conditions written as field=value strings, here filtering on uuid and name.
    public static List<String> __example__() {
        return Arrays.asList("uuid=xxx", "name=xxx");
    }
}
