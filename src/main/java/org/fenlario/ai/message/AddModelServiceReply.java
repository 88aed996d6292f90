/*
 * Reply to AddModelServiceMsg; on success, its inventory becomes the API event's inventory and, as
 * JSON, the long job's stored result.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.header.message.MessageReply;

public class AddModelServiceReply extends MessageReply {

    private ModelServiceInventory inventory;

    public void setInventory(ModelServiceInventory inventory) {
        this.inventory = inventory;
    }

    public ModelServiceInventory getInventory() {
        return inventory;
    }

}
