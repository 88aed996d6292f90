/*
 * Defines a batch DELETE request on /model-evaluation-tasks that carries a list of evaluation task
 * UUIDs. As an APIBatchRequest, it turns the APIDeleteModelEvaluationTasksEvent reply into a total
 * count and a success count. Unlike the other delete requests in this package, it extends
 * APIMessage directly instead of APIDeleteMessage.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/model-evaluation-tasks",
        responseClass = APIDeleteModelEvaluationTasksEvent.class,
        method = HttpMethod.DELETE
)
public class APIDeleteModelEvaluationTasksMsg extends APIMessage implements APIBatchRequest {
    /**
     * Each UUID is declared against ModelEvaluationTaskVO with both checkAccount and
     * operationTarget set.
     */
    @APIParam(checkAccount = true, operationTarget = true, resourceType = ModelEvaluationTaskVO.class)
    private List<String> uuids;

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    public static APIDeleteModelEvaluationTasksMsg __example__() {
        APIDeleteModelEvaluationTasksMsg msg = new APIDeleteModelEvaluationTasksMsg();
        msg.setUuids(Arrays.asList(uuid(), uuid()));
        return msg;
    }


    /**
     * Requires rsp to be an APIDeleteModelEvaluationTasksEvent with a non-null results list. For
     * example, three results of which two have isSuccess true give Result(3, 2).
     */
    @Override
    public Result collectResult(APIMessage message, APIEvent rsp) {
        APIDeleteModelEvaluationTasksEvent evt = (APIDeleteModelEvaluationTasksEvent) rsp;
        return new Result(evt.getResults().size(),
                evt.getResults().stream().filter(BatchOperationResult::isSuccess).toArray().length);
    }
}
