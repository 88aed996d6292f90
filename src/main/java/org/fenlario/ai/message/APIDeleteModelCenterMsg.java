package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.header.message.APIDeleteMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

/**
 * The {uuid} path variable fills the uuid field. A model center that still has models is not
 * deleted.
 */
@RestRequest(
        path = "/ai/model-centers/{uuid}",
        method = HttpMethod.DELETE,
        responseClass = APIDeleteModelCenterEvent.class
)
public class APIDeleteModelCenterMsg extends APIDeleteMessage {
    /**
     * Must name an existing ModelCenterVO; the handler reads the row before deleting it.
     */
    @APIParam(resourceType = ModelCenterVO.class)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static APIDeleteModelCenterMsg __example__() {
        APIDeleteModelCenterMsg msg = new APIDeleteModelCenterMsg();
        msg.setUuid(uuid());
        return msg;
    }
}
