/*
 * Batch DELETE on /ai/model-services/instances/groups that takes a list of group UUIDs. It extends
 * APIDeleteMessage and implements APIBatchRequest, and it sums up its
 * APIDeleteModelServiceInstanceGroupsEvent reply as a total and a success count.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.Platform;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIDeleteMessage;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/ai/model-services/instances/groups",
        responseClass = APIDeleteModelServiceInstanceGroupsEvent.class,
        method = HttpMethod.DELETE
)
public class APIDeleteModelServiceInstanceGroupsMsg extends APIDeleteMessage implements APIBatchRequest {
    /**
     * Validated against ModelServiceInstanceGroupVO with successIfResourceNotExisting set; unlike
     * the evaluation task batch, it declares no checkAccount or operationTarget flag.
     */
    @APIParam(successIfResourceNotExisting = true, resourceType = ModelServiceInstanceGroupVO.class)
    private List<String> uuids;

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    /**
     * Two freshly generated UUIDs go into a mutable ArrayList.
     */
    public static APIDeleteModelServiceInstanceGroupsMsg __example__() {
        APIDeleteModelServiceInstanceGroupsMsg msg = new APIDeleteModelServiceInstanceGroupsMsg();
        List<String> uuids = new ArrayList<>();
        uuids.add(Platform.getUuid());
        uuids.add(Platform.getUuid());

        msg.setUuids(uuids);

        return msg;
    }

    /**
     * Casts rsp to APIDeleteModelServiceInstanceGroupsEvent, so any other event type throws
     * ClassCastException. The success count filters on isSuccess; for example, five results with
     * one failure give Result(5, 4).
     */
    @Override
    public Result collectResult(APIMessage message, APIEvent rsp) {
        APIDeleteModelServiceInstanceGroupsEvent evt = (APIDeleteModelServiceInstanceGroupsEvent) rsp;
        return new Result(evt.getResults().size(),
                evt.getResults().stream().filter(BatchOperationResult::isSuccess).toArray().length);
    }
}
