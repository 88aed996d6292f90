/*
 * Reply to a model center deletion; it carries no fields beyond the base event, and its sample is
 * an empty event.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse
public class APIDeleteModelCenterEvent extends APIEvent {
    public APIDeleteModelCenterEvent() {
    }

    public APIDeleteModelCenterEvent(String apiId) {
        super(apiId);
    }

    public static APIDeleteModelCenterEvent __example__() {
        APIDeleteModelCenterEvent event = new APIDeleteModelCenterEvent();
        return event;
    }

}
