/*
 * Request to delete one model by UUID through DELETE /ai/models/{uuid}, answered with
 * APIDeleteModelEvent.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.header.message.APIDeleteMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
    method = HttpMethod.DELETE,
    path = "/ai/models/{uuid}",
    responseClass = APIDeleteModelEvent.class
)
public class APIDeleteModelMsg extends APIDeleteMessage {
    /**
     * The field name matches the {uuid} path variable; it is checked against ModelVO and declared
     * with successIfResourceNotExisting = true.
     */
    @APIParam(resourceType = ModelVO.class, successIfResourceNotExisting = true)
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public static APIDeleteModelMsg __example__() {
        APIDeleteModelMsg msg = new APIDeleteModelMsg();
        msg.setUuid("uuid");
        return msg;
    }
}
