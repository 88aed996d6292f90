/*
 * Request to delete one model service instance group through DELETE
 * /ai/model-services/instances/groups/{uuid}, answered with
 * APIDeleteModelServiceInstanceGroupEvent.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.Platform;
import org.fenlario.header.message.APIDeleteMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
    method = HttpMethod.DELETE,
    path = "/ai/model-services/instances/groups/{uuid}",
    responseClass = APIDeleteModelServiceInstanceGroupEvent.class
)
public class APIDeleteModelServiceInstanceGroupMsg extends APIDeleteMessage {
    /**
     * Declared against ModelServiceInstanceGroupVO with successIfResourceNotExisting = true; the
     * name matches the {uuid} path variable.
     */
    @APIParam(resourceType = ModelServiceInstanceGroupVO.class, successIfResourceNotExisting = true)
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Fills the UUID from Platform.getUuid(), so each call gives a different value.
     */
    public static APIDeleteModelServiceInstanceGroupMsg __example__() {
        APIDeleteModelServiceInstanceGroupMsg msg = new APIDeleteModelServiceInstanceGroupMsg();
        msg.setUuid(Platform.getUuid());
        return msg;
    }
}
