/*
 * Reply event for the batch instance group delete. It carries one BatchOperationResult per group,
 * which APIDeleteModelServiceInstanceGroupsMsg.collectResult reads to count totals and successes.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.core.Platform;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(fieldsTo = {"all"})
public class APIDeleteModelServiceInstanceGroupsEvent extends APIEvent {
    // Typed Void because a delete yields no payload, only a per-UUID success flag. collectResult
    // reads this list without a null check, so it must be set before the event is returned.
    private List<APIBatchRequest.BatchOperationResult<Void>> results;

    public APIDeleteModelServiceInstanceGroupsEvent(String apiId) {
        super(apiId);
    }
    public APIDeleteModelServiceInstanceGroupsEvent() {  }
    public List<APIBatchRequest.BatchOperationResult<Void>> getResults() {
        return results;
    }

    public void setResults(List<APIBatchRequest.BatchOperationResult<Void>> results) {
        this.results = results;
    }

    // Builds a one-entry list holding a single successful result for a fresh UUID; the list is an
    // ArrayList so that add on the next lines works.
    public static APIDeleteModelServiceInstanceGroupsEvent __example__() {
        APIDeleteModelServiceInstanceGroupsEvent event = new APIDeleteModelServiceInstanceGroupsEvent();
        event.setResults(new ArrayList<>());

        APIBatchRequest.BatchOperationResult<Void> bor = new APIBatchRequest.BatchOperationResult<>();
        bor.setSuccess(true);
        bor.setUuid(Platform.getUuid());
        event.getResults().add(bor);

        return event;
    }
}
