/*
 * Reply to a single model evaluation task deletion; it holds no data of its own, so only the base
 * event's outcome is returned.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse
public class APIDeleteModelEvaluationTaskEvent extends APIEvent {
    public APIDeleteModelEvaluationTaskEvent() {
    }

    public APIDeleteModelEvaluationTaskEvent(String apiId) {
        super(apiId);
    }

    public static APIDeleteModelEvaluationTaskEvent __example__() {
        APIDeleteModelEvaluationTaskEvent event = new APIDeleteModelEvaluationTaskEvent();
        return event;
    }

}
