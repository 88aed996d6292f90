/*
 * Defines the REST request that binds an existing model to an existing model service, with both
 * uuids taken from the POST path. It is answered with APIBindModelToServiceEvent.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/ai/models/{modelUuid}/model-services/{modelServiceUuid}",
        method = HttpMethod.POST,
        responseClass = APIBindModelToServiceEvent.class,
        parameterName = "param"
)
public class APIBindModelToServiceMsg extends APIMessage {
    /**
     * Both uuids are checked against their resource types with checkAccount set, so the model and
     * the service must each pass the account check.
     */
    @APIParam(resourceType = ModelVO.class, checkAccount = true)
    private String modelUuid;
    @APIParam(resourceType = ModelServiceVO.class, checkAccount = true)
    private String modelServiceUuid;

    public String getModelServiceUuid() {
        return modelServiceUuid;
    }

    public String getModelUuid() {
        return modelUuid;
    }

    public void setModelServiceUuid(String modelServiceUuid) {
        this.modelServiceUuid = modelServiceUuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
    }

    /**
     * Assigns the fields directly from the inherited uuid() helper, so the sample gets two fresh
     * ids rather than real resources.
     */
    public static APIBindModelToServiceMsg __example__() {
        APIBindModelToServiceMsg msg = new APIBindModelToServiceMsg();
        msg.modelServiceUuid = uuid();
        msg.modelUuid = uuid();
        return msg;
    }
}
