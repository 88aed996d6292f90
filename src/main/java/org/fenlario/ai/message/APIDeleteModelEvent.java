/*
 * Reply event for the single-model DELETE; it holds only the API id handed to the superclass, and
 * its example is a bare instance.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse()
public class APIDeleteModelEvent extends APIEvent {
 public APIDeleteModelEvent(String apiId) { super(apiId); }
 public APIDeleteModelEvent() {  } public static APIDeleteModelEvent __example__() {APIDeleteModelEvent event = new APIDeleteModelEvent();
		return event; }
}
