/*
 * Event returned after updating a dataset, carrying the dataset inventory.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.DatasetInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIUpdateDatasetEvent extends APIEvent {
    private DatasetInventory inventory;

    public APIUpdateDatasetEvent(String apiId) {
        super(apiId);
    }

    public APIUpdateDatasetEvent() {
    }

    public DatasetInventory getInventory() {
        return inventory;
    }

    public void setInventory(DatasetInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * Sample event with no inventory set, so getInventory returns null.
     */
    public static APIUpdateDatasetEvent __example__() {
        APIUpdateDatasetEvent event = new APIUpdateDatasetEvent();

        return event;
    }
}
