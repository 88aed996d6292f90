/*
 * Event returned after a batch restart of model service instance groups, holding one
 * BatchOperationResult per item. The results list is null until it is set.
 */
package org.fenlario.ai.message;

import java.util.Collections;
import java.util.List;

import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "results")
public class APIRestartModelServiceGroupsEvent extends APIEvent {
    /**
     * The Void type argument means no typed result value.
     * APIRestartModelServiceGroupsMsg.collectResult sizes this list and counts entries whose
     * isSuccess is true.
     */
    private List<APIBatchRequest.BatchOperationResult<Void>> results;

    public APIRestartModelServiceGroupsEvent(String apiId) {
        super(apiId);
    }

    /**
     * Leaves the api id unset. __example__ uses this constructor.
     */
    public APIRestartModelServiceGroupsEvent() {
    }

    public List<APIBatchRequest.BatchOperationResult<Void>> getResults() {
        return results;
    }

    public void setResults(List<APIBatchRequest.BatchOperationResult<Void>> results) {
        this.results = results;
    }

    public static APIRestartModelServiceGroupsEvent __example__() {
        APIRestartModelServiceGroupsEvent event = new APIRestartModelServiceGroupsEvent();

        APIBatchRequest.BatchOperationResult<Void> result = new APIBatchRequest.BatchOperationResult<>();
        result.setSuccess(true);
        // Collections.singletonList gives an immutable list holding the one successful result.
        event.setResults(Collections.singletonList(result));

        return event;
    }
}
