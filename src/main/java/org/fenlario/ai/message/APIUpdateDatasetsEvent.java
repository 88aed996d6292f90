/*
 * Event returned after a batch dataset update, holding one BatchOperationResult per dataset. The
 * results list is null until it is set.
 */
package org.fenlario.ai.message;

import java.util.Collections;
import java.util.List;

import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "results")
public class APIUpdateDatasetsEvent extends APIEvent {
    /**
     * Not initialised, so a caller that sizes or streams it before setResults gets a
     * NullPointerException.
     */
    private List<APIBatchRequest.BatchOperationResult<Void>> results;

    public APIUpdateDatasetsEvent(String apiId) {
        super(apiId);
    }

    public APIUpdateDatasetsEvent() {
    }

    public List<APIBatchRequest.BatchOperationResult<Void>> getResults() {
        return results;
    }

    public void setResults(List<APIBatchRequest.BatchOperationResult<Void>> results) {
        this.results = results;
    }

    public static APIUpdateDatasetsEvent __example__() {
        APIUpdateDatasetsEvent event = new APIUpdateDatasetsEvent();

        APIBatchRequest.BatchOperationResult<Void> result = new APIBatchRequest.BatchOperationResult<>();
        // Marks the one sample result successful and wraps it in an immutable singleton list.
        result.setSuccess(true);
        event.setResults(Collections.singletonList(result));

        return event;
    }
}
