/*
 * DELETE request at /ai/models/{modelUuid}/model-services/{modelServiceUuid} that asks to unbind a
 * model from a model service, with both uuids placed in the path. The reply is
 * APIUnbindModelFromServiceEvent.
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
        method = HttpMethod.DELETE,
        responseClass = APIUnbindModelFromServiceEvent.class
)
public class APIUnbindModelFromServiceMsg extends APIMessage {
    /**
     * Checked against ModelVO with account checking. successIfResourceNotExisting is set, so a
     * request naming an absent model can still end in success.
     */
    @APIParam(resourceType = ModelVO.class, checkAccount = true, successIfResourceNotExisting = true)
    private String modelUuid;

    /**
     * Checked against ModelServiceVO the same way, with account checking and
     * successIfResourceNotExisting set for an absent model service.
     */
    @APIParam(resourceType = ModelServiceVO.class, checkAccount = true, successIfResourceNotExisting = true)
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

    public static APIUnbindModelFromServiceMsg __example__() {
        APIUnbindModelFromServiceMsg msg = new APIUnbindModelFromServiceMsg();
        // Fills the fields directly with uuid(), a method inherited from the message hierarchy, to
        // form a sample request.
        msg.modelServiceUuid = uuid();
        msg.modelUuid = uuid();
        return msg;
    }
}
