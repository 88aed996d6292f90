/*
 * Holds the reply to an eval service deployment: the eval instance group inventory plus a list of
 * evaluation task inventories, both null until set. The apiId constructor passes the id on to
 * APIEvent.
 */
package org.fenlario.ai.message.eval;

import java.util.List;

import org.fenlario.ai.entity.ModelEvalServiceInstanceGroupInventory;
import org.fenlario.ai.entity.ModelEvaluationTaskInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(fieldsTo = { "all" })
public class APIDeployModelEvalServiceEvent extends APIEvent {
    private ModelEvalServiceInstanceGroupInventory inventory;
    // The list reference is stored and returned as given, so the caller that set it and any reader
    // share the same list.
    private List<ModelEvaluationTaskInventory> tasks;

    public APIDeployModelEvalServiceEvent() {}
    public APIDeployModelEvalServiceEvent(String apiId) {
        super(apiId);
    }

    public ModelEvalServiceInstanceGroupInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelEvalServiceInstanceGroupInventory inventory) {
        this.inventory = inventory;
    }

    public List<ModelEvaluationTaskInventory> getTasks() {
        return tasks;
    }

    public void setTasks(List<ModelEvaluationTaskInventory> tasks) {
        this.tasks = tasks;
    }
}
