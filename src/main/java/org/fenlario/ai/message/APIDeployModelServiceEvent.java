/*
 * Reply to the single model service deploy, holding the resulting
 * ModelServiceInstanceGroupInventory named by allTo = "inventory".
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIDeployModelServiceEvent extends APIEvent {
    /**
     * Remains null until setInventory is called.
     */
    private ModelServiceInstanceGroupInventory inventory;

    public APIDeployModelServiceEvent(String apiId) {
        super(apiId);
    }

    public APIDeployModelServiceEvent() {

    }

    public ModelServiceInstanceGroupInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelServiceInstanceGroupInventory inventory) {
        this.inventory = inventory;
    }
}
