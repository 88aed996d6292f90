/*
 * Reply event for a model service update, carrying the service's inventory, which @RestResponse's
 * allTo targets. Besides the no-argument constructor, one constructor passes an API id to
 * APIEvent. The static example builds a sample inventory and renames it.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIUpdateModelServiceEvent extends APIEvent {
    private ModelServiceInventory inventory;

    public APIUpdateModelServiceEvent() {
    }

    public APIUpdateModelServiceEvent(String apiId) {
        super(apiId);
    }

    public ModelServiceInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelServiceInventory inventory) {
        this.inventory = inventory;
    }

    public static APIUpdateModelServiceEvent __example__() {
        APIUpdateModelServiceEvent event = new APIUpdateModelServiceEvent();
        event.setInventory(ModelServiceInventory.__example__());
        // Relies on the inventory just set. Renaming through the getter changes the same object
        // the event holds.
        event.getInventory().setName("example");
        return event;
    }

}
