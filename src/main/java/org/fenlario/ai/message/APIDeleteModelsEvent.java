/*
 * Reply event for the batch model delete, carrying one BatchOperationResult per requested model
 * UUID for APIDeleteModelsMsg.collectResult to count.
 */
package org.fenlario.ai.message;

import java.util.List;

import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(fieldsTo = {"all"})
public class APIDeleteModelsEvent extends APIEvent {
    // Void results hold only success and UUID; APIDeleteModelsMsg.collectResult calls size on this
    // list directly.
    private List<APIBatchRequest.BatchOperationResult<Void>> results;
    public APIDeleteModelsEvent(String apiId) {
 super(apiId);
    }

    public APIDeleteModelsEvent() {  }

 public List<APIBatchRequest.BatchOperationResult<Void>> getResults() {
  return results;
 }

 public void setResults(List<APIBatchRequest.BatchOperationResult<Void>> results) {
  this.results = results;
 }

    // Leaves results unset, so the example event has a null list.
    public static APIDeleteModelsEvent __example__() {APIDeleteModelsEvent event = new APIDeleteModelsEvent();


		return event; }
}
