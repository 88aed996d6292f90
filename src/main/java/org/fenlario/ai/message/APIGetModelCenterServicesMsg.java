/*
 * Synchronous GET on /ai/model-centers/services, answered with APIGetModelCenterServicesReply. It
 * takes an optional filter of model center UUIDs.
 */
package org.fenlario.ai.message;

import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.APISyncCallMessage;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/ai/model-centers/services",
        method = HttpMethod.GET,
        responseClass = APIGetModelCenterServicesReply.class
)
public class APIGetModelCenterServicesMsg extends APISyncCallMessage {
    /**
     * Optional; when given, each UUID is declared against ModelCenterVO.
     */
    @APIParam(required = false, resourceType = ModelCenterVO.class)
    private List<String> modelCenterUuids;

    public List<String> getModelCenterUuids() {
        return modelCenterUuids;
    }

    public void setModelCenterUuids(List<String> modelCenterUuids) {
        this.modelCenterUuids = modelCenterUuids;
    }
}
