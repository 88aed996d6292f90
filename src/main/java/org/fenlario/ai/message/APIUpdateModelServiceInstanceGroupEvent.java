/*
 * Reply event for a model service instance group update, carrying the group's inventory.
 * @RestResponse points allTo at that field, and one constructor forwards an API id to APIEvent.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIUpdateModelServiceInstanceGroupEvent extends APIEvent {
    private ModelServiceInstanceGroupInventory inventory;

    public APIUpdateModelServiceInstanceGroupEvent() {
    }

    public APIUpdateModelServiceInstanceGroupEvent(String apiId) {
        super(apiId);
    }

    public ModelServiceInstanceGroupInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelServiceInstanceGroupInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * No inventory is attached, so the example event's getInventory() returns null, unlike the
     * model and model service events.
     */
    public static APIUpdateModelServiceInstanceGroupEvent __example__() {
        APIUpdateModelServiceInstanceGroupEvent event = new APIUpdateModelServiceInstanceGroupEvent();

        return event;
    }

}
