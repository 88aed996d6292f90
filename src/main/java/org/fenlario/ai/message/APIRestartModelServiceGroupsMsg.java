/*
 * Batch action that asks to restart the model service instance groups named by uuid, sent as PUT
 * on /model-service-instance-groups and answered with APIRestartModelServiceGroupsEvent. As an
 * APIBatchRequest it reports how many items were handled and how many succeeded.
 */
package org.fenlario.ai.message;

import java.util.Collections;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.Platform;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/model-service-instance-groups",
        method = HttpMethod.PUT,
        responseClass = APIRestartModelServiceGroupsEvent.class,
        isAction = true
)
public class APIRestartModelServiceGroupsMsg extends APIMessage implements APIBatchRequest {
    /**
     * Must be non-empty, and its entries are checked against ModelServiceInstanceGroupVO.
     */
    @APIParam(resourceType = ModelServiceInstanceGroupVO.class, nonempty = true)
    private List<String> uuids;

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    public static APIRestartModelServiceGroupsMsg __example__() {
        APIRestartModelServiceGroupsMsg msg = new APIRestartModelServiceGroupsMsg();
        msg.setUuids(Collections.singletonList(Platform.getUuid()));
        return msg;
    }

    @Override
    public Result collectResult(APIMessage message, APIEvent e) {
        APIRestartModelServiceGroupsEvent evt = (APIRestartModelServiceGroupsEvent) e;
        return new Result(evt.getResults().size(),
                evt.getResults().stream().filter(BatchOperationResult::isSuccess).toArray().length);
    }
}
