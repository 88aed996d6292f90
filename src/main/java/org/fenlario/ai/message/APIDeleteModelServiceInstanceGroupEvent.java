/*
 * Reply event for deleting one model service instance group; besides the API id passed to the
 * superclass it carries no data, and its example is a bare instance.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse()
public class APIDeleteModelServiceInstanceGroupEvent extends APIEvent {
 public APIDeleteModelServiceInstanceGroupEvent(String apiId) { super(apiId); }
 public APIDeleteModelServiceInstanceGroupEvent() {  } public static APIDeleteModelServiceInstanceGroupEvent __example__() {APIDeleteModelServiceInstanceGroupEvent event = new APIDeleteModelServiceInstanceGroupEvent();
		return event; }
}
