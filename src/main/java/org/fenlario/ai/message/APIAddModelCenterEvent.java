/*
 * Reply event for adding a model center, carrying the created ModelCenterInventory, which
 * @RestResponse(allTo = "inventory") maps as the whole REST response body.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelCenterInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIAddModelCenterEvent extends APIEvent {
    private ModelCenterInventory inventory;

    public ModelCenterInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelCenterInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * The no-arg form passes a null API id to APIEvent.
     */
    public APIAddModelCenterEvent() { super(null); }
    public APIAddModelCenterEvent(String apiId) {
        super(apiId);
    }

    /**
     * Builds a sample event whose inventory has only an empty description set.
     */
    public static APIAddModelCenterEvent __example__() {
        APIAddModelCenterEvent event = new APIAddModelCenterEvent();

        ModelCenterInventory inventory = new ModelCenterInventory();
        inventory.setDescription("");
        event.setInventory(inventory);

        return event;
    }
}
