/*
 * Defines the REST request that deletes several datasets at once via DELETE /ai/datasets. As a
 * batch request it also summarizes how many deletions succeeded from the reply's per-item results.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.core.Platform;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIDeleteMessage;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/ai/datasets",
        method = HttpMethod.DELETE,
        responseClass = APIDeleteDatasetsEvent.class
)
public class APIDeleteDatasetsMsg extends APIDeleteMessage implements APIBatchRequest {
    /**
     * Every uuid must refer to a DatasetVO, but successIfResourceNotExisting lets uuids of
     * datasets that are already gone count as success.
     */
    @APIParam(resourceType = DatasetVO.class, successIfResourceNotExisting = true)
    private List<String> uuids;

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    public static APIDeleteDatasetsMsg __example__() {
        APIDeleteDatasetsMsg msg = new APIDeleteDatasetsMsg();
        List<String> uuids = new ArrayList<>();
        uuids.add(Platform.getUuid());
        uuids.add(Platform.getUuid());
        msg.setUuids(uuids);

        return msg;
    }

    /**
     * Returns a Result built from the total number of per-item results and the number that report
     * success. For example, three results with two successes give Result(3, 2).
     */
    @Override
    public Result collectResult(APIMessage message, APIEvent rsp) {
        APIDeleteDatasetsEvent evt = (APIDeleteDatasetsEvent) rsp;
        return new Result(evt.getResults().size(), evt.getResults().stream().filter(APIBatchRequest.BatchOperationResult::isSuccess).toArray().length);
    }
}
