/*
 * Request body for PUT on one evaluation task, answered by APIUpdateModelEvaluationTaskEvent. Only
 * name and description can change, and the example sets just the name.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

/**
 * Renames or re-describes one evaluation task; a null field keeps the stored value.
 */
@RestRequest(
        path = "/model-evaluation-tasks/{uuid}",
        method = HttpMethod.PUT,
        responseClass = APIUpdateModelEvaluationTaskEvent.class,
        isAction = true
)
public class APIUpdateModelEvaluationTaskMsg extends APIMessage {
    /**
     * The uuid is the operation target, and with checkAccount set it is checked against the
     * calling account.
     */
    @APIParam(resourceType = ModelEvaluationTaskVO.class, checkAccount = true, operationTarget = true)
    private String uuid;
    @APIParam(required = false)
    private String name;
    @APIParam(required = false)
    private String description;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no setter for description, so the example cannot set it; it stays null there and
     * the stored description is kept.
     */
    public String getDescription() {
        return description;
    }

    /**
     * A fresh uuid and a name are the minimum for a valid update; every other field is left null.
     */
    public static APIUpdateModelEvaluationTaskMsg __example__() {
        APIUpdateModelEvaluationTaskMsg msg = new APIUpdateModelEvaluationTaskMsg();
        msg.setUuid(uuid());
        msg.setName("example");
        return msg;
    }
}
