/* Stand-in for the IAM2 service's answer to a project's creation: the project. */
package org.fenlario.iam2.api;

import org.fenlario.header.message.APIEvent;
import org.fenlario.iam2.entity.IAM2ProjectInventory;

public class APICreateIAM2ProjectEvent extends APIEvent {
    private IAM2ProjectInventory inventory;

    public APICreateIAM2ProjectEvent(String apiId, IAM2ProjectInventory inventory) {
        super(apiId);
        this.inventory = inventory;
    }

    public IAM2ProjectInventory getInventory() {
        return inventory;
    }
}
