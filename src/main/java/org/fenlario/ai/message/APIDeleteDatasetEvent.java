/*
 * Reply to a single dataset deletion; it adds no fields, so only the base event's outcome is
 * returned.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse
public class APIDeleteDatasetEvent extends APIEvent {
    public APIDeleteDatasetEvent() {}

    public APIDeleteDatasetEvent(String apiId) {
        super(apiId);
    }

    public static APIDeleteDatasetEvent __example__() {
        APIDeleteDatasetEvent event = new APIDeleteDatasetEvent();
        return event;
    }

}
