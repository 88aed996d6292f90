/*
 * Carries the application development service inventories found by the matching query message; the
 * annotation points the REST response at the inventories field, which stays null until it is set.
 */
package org.fenlario.ai.message.app;

import java.util.List;

import org.fenlario.ai.entity.ApplicationDevelopmentServiceInventory;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventories")
public class APIQueryApplicationDevelopmentServiceReply extends APIQueryReply {
    private List<ApplicationDevelopmentServiceInventory> inventories;

    public List<ApplicationDevelopmentServiceInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<ApplicationDevelopmentServiceInventory> inventories) {
        this.inventories = inventories;
    }
}
