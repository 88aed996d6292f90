/*
 * Reply for model service instance group queries. Its inventories list starts as null and exists
 * only once something sets it.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventories")
public class APIQueryModelServiceInstanceGroupReply extends APIQueryReply {
    /**
     * Has no initializer: getInventories returns null until setInventories runs.
     */
    private List<ModelServiceInstanceGroupInventory> inventories;

    public List<ModelServiceInstanceGroupInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<ModelServiceInstanceGroupInventory> inventories) {
        this.inventories = inventories;
    }

    public static APIQueryModelServiceInstanceGroupReply __example__() {
        APIQueryModelServiceInstanceGroupReply reply = new APIQueryModelServiceInstanceGroupReply();
        // The list must be set here before the add on the next line. The field starts null, so add
        // would otherwise throw NullPointerException.
        reply.setInventories(new ArrayList<>());
        // The single entry comes from the inventory class's own __example__ sample.
        reply.getInventories().add(ModelServiceInstanceGroupInventory.__example__());
        return reply;
    }
}
