/*
 * Request to delete one dataset named by the {uuid} path variable, answered by
 * APIDeleteDatasetEvent. The example builds a message with a freshly generated uuid.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.header.message.APIDeleteMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

/**
 * Single-dataset delete. The batch form, APIDeleteDatasetsMsg, uses the same path without {uuid}.
 */
@RestRequest(
        path = "/ai/datasets/{uuid}",
        method = HttpMethod.DELETE,
        responseClass = APIDeleteDatasetEvent.class
)
public class APIDeleteDatasetMsg extends APIDeleteMessage {
    /**
     * Checked as a DatasetVO uuid; unlike the evaluation-task delete, successIfResourceNotExisting
     * is not set here.
     */
    @APIParam(resourceType = DatasetVO.class)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static APIDeleteDatasetMsg __example__() {
        APIDeleteDatasetMsg msg = new APIDeleteDatasetMsg();
        msg.setUuid(uuid());
        return msg;
    }
}
