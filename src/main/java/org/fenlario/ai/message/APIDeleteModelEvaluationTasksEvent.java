/*
 * Reply to a batch deletion of model evaluation tasks. Like the batch dataset reply, it lists one
 * success-or-failure result per task and exposes all of its fields in the response.
 */
package org.fenlario.ai.message;

import java.util.List;

import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(fieldsTo = {"all"})
public class APIDeleteModelEvaluationTasksEvent extends APIEvent {

    // One entry per task, each reporting success or failure with no payload; it stays null unless
    // a handler sets it, as in the sample.
    private List<APIBatchRequest.BatchOperationResult<Void>> results;

    public List<APIBatchRequest.BatchOperationResult<Void>> getResults() {
        return results;
    }

    public void setResults(List<APIBatchRequest.BatchOperationResult<Void>> results) {
        this.results = results;
    }


    public APIDeleteModelEvaluationTasksEvent() {
    }

    public APIDeleteModelEvaluationTasksEvent(String apiId) {
        super(apiId);
    }

    public static APIDeleteModelEvaluationTasksEvent __example__() {
        APIDeleteModelEvaluationTasksEvent event = new APIDeleteModelEvaluationTasksEvent();
        return event;
    }

}
