/*
 * Reply to AddModelMsg carrying the created model's inventory, which AddModelLongJob$1 copies into
 * the API event and into the job's JSON result.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.header.message.MessageReply;

public class AddModelReply extends MessageReply {
    private ModelInventory inventory;

    public ModelInventory getInventory() {
        return inventory;
    }

    public void setInventory(ModelInventory inventory) {
        this.inventory = inventory;
    }
}
