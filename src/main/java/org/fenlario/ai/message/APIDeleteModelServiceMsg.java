/*
 * Request to delete one model service through DELETE /ai/model-services/{uuid}, answered with
 * APIDeleteModelServiceEvent.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.header.message.APIDeleteMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
    method = HttpMethod.DELETE,
    path = "/ai/model-services/{uuid}",
    responseClass = APIDeleteModelServiceEvent.class
)
public class APIDeleteModelServiceMsg extends APIDeleteMessage {
    /**
     * Checked against ModelServiceVO with successIfResourceNotExisting = true; the name matches
     * the {uuid} path variable.
     */
    @APIParam(resourceType = ModelServiceVO.class, successIfResourceNotExisting = true)
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public static APIDeleteModelServiceMsg __example__() {
        APIDeleteModelServiceMsg msg = new APIDeleteModelServiceMsg();
        msg.setUuid("uuid");
        return msg;
    }
}
