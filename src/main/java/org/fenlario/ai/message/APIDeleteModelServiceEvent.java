/*
 * Reply event for DELETE /ai/model-services/{uuid}; it holds nothing beyond the API id passed to
 * the superclass, and its example is an empty instance.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse()
public class APIDeleteModelServiceEvent extends APIEvent {
 public APIDeleteModelServiceEvent(String apiId) { super(apiId); }
 public APIDeleteModelServiceEvent() {  } public static APIDeleteModelServiceEvent __example__() {APIDeleteModelServiceEvent event = new APIDeleteModelServiceEvent();
		return event; }
}
