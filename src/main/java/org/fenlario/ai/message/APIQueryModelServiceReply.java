/*
 * Reply for model service queries. The inventories list starts empty, and __example__ adds one
 * sample text-to-text service with its resource requests.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventories")
public class APIQueryModelServiceReply extends APIQueryReply {
    /**
     * Starts as an empty ArrayList so callers can add without calling setInventories first.
     */
    private List<ModelServiceInventory> inventories = new ArrayList<>();

    public List<ModelServiceInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<ModelServiceInventory> inventories) {
        this.inventories = inventories;
    }

    public static APIQueryModelServiceReply __example__() {
        APIQueryModelServiceReply reply = new APIQueryModelServiceReply();

        ModelServiceInventory inventory = new ModelServiceInventory();
        inventory.setName("text to text model service");
        inventory.setDescription("This is text to text model service you can chose model");
        // The yaml field holds placeholder text, not real parameters, in this sample.
        inventory.setYaml("model service parameters");
        // Sample resource requests are requestCpu 4 and requestMemory 1024, the latter given as a
        // long literal.
        inventory.setRequestCpu(4);
        inventory.setRequestMemory(1024l);

        reply.getInventories().add(inventory);

        return reply;
    }
}
