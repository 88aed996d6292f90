/*
 * Event returned after a model is unbound from a model service. It carries the model service
 * inventory, and __example__ builds a sample with placeholder values.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIUnbindModelFromServiceEvent extends APIEvent {
    private ModelServiceInventory inventory;

    public ModelServiceInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelServiceInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * Passes a null api id to the parent explicitly. __example__ uses this constructor.
     */
    public APIUnbindModelFromServiceEvent() {
        super(null);
    }

    public APIUnbindModelFromServiceEvent(String apiId) {
        super(apiId);
    }

    /**
     * Builds a sample holding one model service with placeholder name, description and yaml,
     * requestCpu 4 and requestMemory 1024.
     */
    public static APIUnbindModelFromServiceEvent __example__() {
        APIUnbindModelFromServiceEvent event = new APIUnbindModelFromServiceEvent();

        ModelServiceInventory inventory = new ModelServiceInventory();
        inventory.setName("text to text model service");
        inventory.setDescription("This is text to text model service you can chose model");
        inventory.setYaml("model service parameters");
        inventory.setRequestCpu(4);
        inventory.setRequestMemory(1024L);
        event.setInventory(inventory);

        return event;
    }
}
