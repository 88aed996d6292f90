/*
 * Describes a batch PUT request to /ai/datasets with one update entry per dataset. Each entry
 * names a dataset by uuid and gives its usage scenarios and data type. Because it is an
 * APIBatchRequest, collectResult takes the per-item results from the reply event and reduces them
 * to a total count and a success count. The static example builds a request that holds a single
 * entry.
 */
package org.fenlario.ai.message;

import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.utils.CollectionDSL;

@RestRequest(
        path = "/ai/datasets",
        method = HttpMethod.PUT,
        responseClass = APIUpdateDatasetsEvent.class,
        isAction = true
)
public class APIUpdateDatasetsMsg extends APIMessage implements APIBatchRequest {
    @APIParam
    private List<UpdateDatasetStruct> updateDatasetStructs;

    public List<UpdateDatasetStruct> getUpdateDatasetStructs() {
        return updateDatasetStructs;
    }

    public void setUpdateDatasetStructs(List<UpdateDatasetStruct> updateDatasetStructs) {
        this.updateDatasetStructs = updateDatasetStructs;
    }

    /**
     * Holds the update for one dataset. It has no validation of its own, so any field left unset
     * stays null.
     */
    public static class UpdateDatasetStruct {
        private String uuid;
        private List<String> usageScenarios;
        private String dataType;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public List<String> getUsageScenarios() {
            return usageScenarios;
        }

        public void setUsageScenarios(List<String> usageScenarios) {
            this.usageScenarios = usageScenarios;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }
    }

    @Override
    public Result collectResult(APIMessage message, APIEvent rsp) {
        // The cast holds because responseClass names APIUpdateDatasetsEvent. Any other event type
        // would throw ClassCastException here.
        APIUpdateDatasetsEvent evt = (APIUpdateDatasetsEvent) rsp;
        // The first argument is the size of the result list and the second is how many results
        // report isSuccess as true. Three results with two successes yield Result(3, 2), and an
        // empty list gives Result(0, 0).
        return new Result(evt.getResults().size(), evt.getResults().stream().filter(APIBatchRequest.BatchOperationResult::isSuccess).toArray().length);
    }

    public static APIUpdateDatasetsMsg __example__() {
        APIUpdateDatasetsMsg msg = new APIUpdateDatasetsMsg();
        UpdateDatasetStruct struct = new UpdateDatasetStruct();
        struct.setUuid(uuid());
        struct.setDataType("image");
        struct.setUsageScenarios(CollectionDSL.list("FineTune", "Endpoint"));
        msg.setUpdateDatasetStructs(CollectionDSL.list(struct));
        return msg;
    }
}
