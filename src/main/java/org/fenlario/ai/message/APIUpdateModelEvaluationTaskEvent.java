/*
 * Reply event for a model evaluation task update, holding the task's inventory. @RestResponse
 * points allTo at that inventory field, and the two constructors differ only in whether an API id
 * is passed to APIEvent.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelEvaluationTaskInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventory")
public class APIUpdateModelEvaluationTaskEvent extends APIEvent {
    private ModelEvaluationTaskInventory inventory;

    public APIUpdateModelEvaluationTaskEvent() {
    }

    public APIUpdateModelEvaluationTaskEvent(String apiId) {
        super(apiId);
    }

    public ModelEvaluationTaskInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelEvaluationTaskInventory inventory) {
        this.inventory = inventory;
    }

    /**
     * Unlike the sibling update events, the example attaches no inventory, so getInventory()
     * returns null on it.
     */
    public static APIUpdateModelEvaluationTaskEvent __example__() {
        APIUpdateModelEvaluationTaskEvent event = new APIUpdateModelEvaluationTaskEvent();
        
        return event;
    }

}
