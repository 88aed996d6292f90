/*
 * Reply for AI model queries, carrying ModelInventory entries in a list that starts empty.
 * __example__ fills it with one sample model that refers to its model center by uuid.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventories")
public class APIQueryModelReply extends APIQueryReply {
    /**
     * Starts as an empty ArrayList so __example__ and other callers can add without first calling
     * setInventories.
     */
    private List<ModelInventory> inventories = new ArrayList<>();

    public List<ModelInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<ModelInventory> inventories) {
        this.inventories = inventories;
    }

    /**
     * Builds one sample model with fixed name, description, install path and model center uuid,
     * and adds it as the list's only entry.
     */
    public static APIQueryModelReply __example__() {
        APIQueryModelReply reply = new APIQueryModelReply();

        ModelInventory inventory = new ModelInventory();
        inventory.setDescription("This is an example ai model");
        inventory.setName("qwen 1.5 32B");
        inventory.setUuid("uuid");
        inventory.setInstallPath("192.168.10.10:/ai/model_center/qwen_1.5_32B");
        inventory.setModelCenterUuid("model center uuid");
        reply.getInventories().add(inventory);

        return reply;
    }
}
