/*
 * Reply for model evaluation task queries. Its inventories list starts as null rather than empty.
 */
package org.fenlario.ai.message;

import java.util.List;

import org.fenlario.ai.entity.ModelEvaluationTaskInventory;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventories")
public class APIQueryModelEvaluationTaskReply extends APIQueryReply {
    /**
     * Has no initializer, so getInventories returns null until setInventories is called. Calling
     * add on it before then throws NullPointerException.
     */
    private List<ModelEvaluationTaskInventory> inventories;

    public List<ModelEvaluationTaskInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<ModelEvaluationTaskInventory> inventories) {
        this.inventories = inventories;
    }

    /**
     * Returns a reply with nothing set, so its inventories list is null.
     */
    public static APIQueryModelEvaluationTaskReply __example__() {
        APIQueryModelEvaluationTaskReply reply = new APIQueryModelEvaluationTaskReply();

        return reply;
    }
}
