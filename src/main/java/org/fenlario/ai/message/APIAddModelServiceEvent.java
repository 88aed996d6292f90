/*
 * Reply event for adding a model service, carrying the created ModelServiceInventory, which
 * @RestResponse(allTo = "inventory") maps as the REST response body.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIAddModelServiceEvent extends APIEvent {
    private ModelServiceInventory inventory;

    public ModelServiceInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelServiceInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * The no-arg form passes a null API id to APIEvent.
     */
    public APIAddModelServiceEvent() { super(null); }
    public APIAddModelServiceEvent(String apiId) {
        super(apiId);
    }

    /**
     * Builds a sample event with a name, a description, a placeholder yaml string, a CPU request
     * of 4 and a memory request of 1024 as a long; no uuid is set on the inventory.
     */
    public static APIAddModelServiceEvent __example__() {
        APIAddModelServiceEvent event = new APIAddModelServiceEvent();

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
