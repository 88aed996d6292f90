/*
 * Reply to a batch dataset deletion, holding one result per requested dataset.
 * APIDeleteDatasetsMsg.collectResult counts these results.
 */
package org.fenlario.ai.message;

import java.util.List;

import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(fieldsTo = "all")
public class APIDeleteDatasetsEvent extends APIEvent {
    public APIDeleteDatasetsEvent(String apiId) {
        super(apiId);
    }

    public APIDeleteDatasetsEvent() {}

    public List<APIBatchRequest.BatchOperationResult<Void>> getResults() {
        return results;
    }

    public void setResults(List<APIBatchRequest.BatchOperationResult<Void>> results) {
        this.results = results;
    }

    /**
     * Each entry reports success or failure for one dataset; the Void type parameter means no
     * payload comes back per item.
     */
    private List<APIBatchRequest.BatchOperationResult<Void>> results;

    /**
     * The sample leaves results unset, so getResults returns null.
     */
    public static APIDeleteDatasetsEvent __example__() {
        APIDeleteDatasetsEvent event = new APIDeleteDatasetsEvent();

        return event;
    }
}
