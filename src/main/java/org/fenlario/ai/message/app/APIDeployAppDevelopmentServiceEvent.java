/*
 * Holds the reply to an application development service deployment. It carries the model service
 * instance group inventory and the application inventory, and each stays null until its setter is
 * called. The apiId constructor hands the id on to APIEvent, while the no-argument constructor
 * leaves it to APIEvent's defaults.
 */
package org.fenlario.ai.message.app;

import org.fenlario.ai.entity.ApplicationDevelopmentServiceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse(fieldsTo = { "all" })
public class APIDeployAppDevelopmentServiceEvent extends APIEvent {
    private ModelServiceInstanceGroupInventory inventory;
    private ApplicationDevelopmentServiceInventory app;

    public APIDeployAppDevelopmentServiceEvent() {}
    public APIDeployAppDevelopmentServiceEvent(String apiId) {
        super(apiId);
    }

    public ModelServiceInstanceGroupInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelServiceInstanceGroupInventory inventory) {
        this.inventory = inventory;
    }

    public ApplicationDevelopmentServiceInventory getApp() {
        return app;
    }

    public void setApp(ApplicationDevelopmentServiceInventory app) {
        this.app = app;
    }

}
