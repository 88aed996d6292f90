/*
 * Reply event for a model center update, carrying the updated center's inventory. @RestResponse
 * points allTo at that inventory field. The static example builds a sample inventory and renames
 * it "example".
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelCenterInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIUpdateModelCenterEvent extends APIEvent {
    private ModelCenterInventory inventory;

    public APIUpdateModelCenterEvent() {
    }

    public APIUpdateModelCenterEvent(String apiId) {
        super(apiId);
    }

    public ModelCenterInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelCenterInventory inventory) {
        this.inventory = inventory;
    }

    public static APIUpdateModelCenterEvent __example__() {
        APIUpdateModelCenterEvent event = new APIUpdateModelCenterEvent();
        event.setInventory(ModelCenterInventory.__example__());
        // Renames the sample inventory after it is attached, so the example always shows the name
        // "example".
        event.getInventory().setName("example");
        return event;
    }
}
