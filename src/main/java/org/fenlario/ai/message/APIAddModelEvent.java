/*
 * Reply event for adding a model, carrying the created ModelInventory, which @RestResponse(allTo =
 * "inventory") maps as the REST response body.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIAddModelEvent extends APIEvent {
    private ModelInventory inventory;

    public ModelInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * The no-arg form passes a null API id to APIEvent.
     */
    public APIAddModelEvent() { super(null); }
    public APIAddModelEvent(String apiId) {
        super(apiId);
    }

    /**
     * Builds a sample event whose inventory only has an empty description.
     */
    public static APIAddModelEvent __example__() {
        APIAddModelEvent event = new APIAddModelEvent();

        ModelInventory inventory = new ModelInventory();
        inventory.setDescription("");
        event.setInventory(inventory);

        return event;
    }
}
