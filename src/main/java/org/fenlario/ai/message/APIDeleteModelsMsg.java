/*
 * Batch DELETE on /ai/models for a list of model UUIDs, answered with APIDeleteModelsEvent.
 * Through collectResult, it reduces that reply to the number of results and the number that
 * succeeded.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.core.Platform;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIDeleteMessage;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
    method = HttpMethod.DELETE,
    path = "/ai/models",
    responseClass = APIDeleteModelsEvent.class
)
public class APIDeleteModelsMsg extends APIDeleteMessage implements APIBatchRequest {
    /**
     * Each UUID is checked against ModelVO with successIfResourceNotExisting = true.
     */
    @APIParam(resourceType = ModelVO.class, successIfResourceNotExisting = true)
    private List<String> uuids;

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    public static APIDeleteModelsMsg __example__() {
        APIDeleteModelsMsg msg = new APIDeleteModelsMsg();
        List<String> uuids = new ArrayList<>();
        uuids.add(Platform.getUuid());
        uuids.add(Platform.getUuid());

        msg.setUuids(uuids);

        return msg;
    }

    /**
     * Requires an APIDeleteModelsEvent whose results list is non-null. For example, four results
     * where none failed give Result(4, 4), and an empty list gives Result(0, 0).
     */
    @Override
    public Result collectResult(APIMessage message, APIEvent rsp) {
        APIDeleteModelsEvent evt = (APIDeleteModelsEvent) rsp;
        return new Result(evt.getResults().size(),
                evt.getResults().stream().filter(BatchOperationResult::isSuccess).toArray().length);
    }
}
