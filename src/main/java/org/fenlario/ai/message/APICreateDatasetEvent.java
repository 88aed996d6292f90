/*
 * Reply to a dataset creation request, carrying the created dataset's inventory as the response
 * body.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.DatasetInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APICreateDatasetEvent extends APIEvent {

    private DatasetInventory inventory;

    public APICreateDatasetEvent() {}

    public APICreateDatasetEvent(String apiId) {
        super(apiId);
    }

    public DatasetInventory getInventory() {
        return inventory;
    }

    public void setInventory(DatasetInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * The sample holds an empty DatasetInventory with no fields set.
     */
    public static APICreateDatasetEvent __example__() {
        APICreateDatasetEvent event = new APICreateDatasetEvent();
        DatasetInventory inventory = new DatasetInventory();
        event.setInventory(inventory);
        return event;
    }
}
