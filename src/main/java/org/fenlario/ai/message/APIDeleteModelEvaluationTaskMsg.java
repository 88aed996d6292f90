package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.header.message.APIDeleteMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

/**
 * Deletes one evaluation task. The batch form, APIDeleteModelEvaluationTasksMsg, uses the same
 * path without {uuid}.
 */
@RestRequest(
        path = "/model-evaluation-tasks/{uuid}",
        method = HttpMethod.DELETE,
        responseClass = APIDeleteModelEvaluationTaskEvent.class
)
public class APIDeleteModelEvaluationTaskMsg extends APIDeleteMessage {
    /**
     * A task that is already gone counts as deleted, so a missing row is not rejected here.
     */
    @APIParam(resourceType = ModelEvaluationTaskVO.class, successIfResourceNotExisting = true)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static APIDeleteModelEvaluationTaskMsg __example__() {
        APIDeleteModelEvaluationTaskMsg msg = new APIDeleteModelEvaluationTaskMsg();
        msg.setUuid(uuid());
        return msg;
    }
}
