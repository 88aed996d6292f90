/*
 * Carries the model service inventory back to the caller after a model is bound to a service. The
 * response annotation points the reply body at the inventory field.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIBindModelToServiceEvent extends APIEvent {

    private ModelServiceInventory inventory;

    public ModelServiceInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelServiceInventory inventory) {
        this.inventory = inventory;
    }

    public APIBindModelToServiceEvent() {
        // The no-argument form passes a null api id to APIEvent.
        super(null);
    }

    public APIBindModelToServiceEvent(String apiId) {
        super(apiId);
    }

    /**
     * The sample fills only name, description, yaml, CPU and memory; the other inventory fields
     * stay unset.
     */
    public static APIBindModelToServiceEvent __example__() {
        APIBindModelToServiceEvent event = new APIBindModelToServiceEvent();
        ModelServiceInventory inv = new ModelServiceInventory();

        inv.setName("text to text model service");
        inv.setDescription("This is text to text model service you can chose model");
        inv.setYaml("model service parameters");
        inv.setRequestCpu(4);
        inv.setRequestMemory(1024L);

        event.setInventory(inv);
        return event;
    }

}
