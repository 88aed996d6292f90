/*
 * Reply event for a model update, carrying the updated model's inventory, which @RestResponse's
 * allTo points at. The static example attaches a sample ModelInventory and renames it.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIUpdateModelEvent extends APIEvent {
    private ModelInventory inventory;

    public APIUpdateModelEvent() {
    }

    public void setInventory(ModelInventory inventory) {
        this.inventory = inventory;
    }

    public APIUpdateModelEvent(String apiId) {
        super(apiId);
    }

    public ModelInventory getInventory() {
        return inventory;
    }

    public static APIUpdateModelEvent __example__() {
        APIUpdateModelEvent event = new APIUpdateModelEvent();
        event.setInventory(ModelInventory.__example__());
        // Renames the sample inventory after it is set, so the example always reads "example".
        event.getInventory().setName("example");
        return event;
    }
}
