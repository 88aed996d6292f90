/*
 * Reply to the distributed deploy request; it carries a ModelServiceInstanceGroupInventory, which
 * the allTo = "inventory" setting names as the response body field.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIDeployDistributedModelServiceEvent extends APIEvent {
    /**
     * Stays null until setInventory is called.
     */
    private ModelServiceInstanceGroupInventory inventory;

    public APIDeployDistributedModelServiceEvent(String apiId) {
        super(apiId);
    }

    public APIDeployDistributedModelServiceEvent() {

    }

    public ModelServiceInstanceGroupInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelServiceInstanceGroupInventory inventory) {
        this.inventory = inventory;
    }
}
