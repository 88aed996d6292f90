/*
 * Reply to a clone request, holding the inventory of the new model service as the whole response
 * body.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APICloneModelServiceEvent extends APIEvent {
    private ModelServiceInventory inventory;

    public APICloneModelServiceEvent() {}

    public APICloneModelServiceEvent(String apiId) {
        super(apiId);
    }

    public ModelServiceInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelServiceInventory inventory) {
        this.inventory = inventory;
    }

    public static APICloneModelServiceEvent __example__() {
        APICloneModelServiceEvent event = new APICloneModelServiceEvent();

        // The inventory must be set before getInventory().setName runs; otherwise getInventory
        // would return null. The sample keeps the example inventory and renames it "example".
        event.setInventory(ModelServiceInventory.__example__());
        event.getInventory().setName("example");

        return event;
    }
}
