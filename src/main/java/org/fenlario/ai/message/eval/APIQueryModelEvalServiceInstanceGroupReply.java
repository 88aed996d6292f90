/*
 * Holds a list of eval service instance group inventories in the field that the annotation makes
 * the REST response; the list is null until set and is stored as given.
 */
package org.fenlario.ai.message.eval;

import java.util.List;

import org.fenlario.ai.entity.ModelEvalServiceInstanceGroupInventory;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventories")
public class APIQueryModelEvalServiceInstanceGroupReply extends APIQueryReply {
    private List<ModelEvalServiceInstanceGroupInventory> inventories;

    public List<ModelEvalServiceInstanceGroupInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<ModelEvalServiceInstanceGroupInventory> inventories) {
        this.inventories = inventories;
    }
}
