/*
 * Reply that carries the model center inventories found by a query. The list starts empty so
 * entries can be added straight away, and __example__ builds a filled sample reply.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.ai.entity.ModelCenterInventory;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventories")
public class APIQueryModelCenterReply extends APIQueryReply {
    /**
     * Starts as an empty ArrayList so getInventories().add works without a prior set.
     * setInventories can still replace it, null included.
     */
    private List<ModelCenterInventory> inventories = new ArrayList<>();

    public List<ModelCenterInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<ModelCenterInventory> inventories) {
        this.inventories = inventories;
    }

    /**
     * Builds a sample reply whose list holds a single inventory with fixed description, name, uuid
     * and url, so its size is 1.
     */
    public static APIQueryModelCenterReply __example__() {
        APIQueryModelCenterReply reply = new APIQueryModelCenterReply();

        ModelCenterInventory inventory = new ModelCenterInventory();
        inventory.setDescription("This is an example ai model center");
        inventory.setName("Example Model center");
        inventory.setUuid("uuid");
        inventory.setUrl("192.168.10.10:/ai/model_center/");
        reply.getInventories().add(inventory);

        return reply;
    }
}
