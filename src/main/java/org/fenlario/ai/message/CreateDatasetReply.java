/*
 * Reply carrying the created dataset's inventory, which the long job copies into the API event and
 * stores as its JSON result.
 */
package org.fenlario.ai.message;

import org.fenlario.ai.entity.DatasetInventory;
import org.fenlario.header.message.MessageReply;

public class CreateDatasetReply extends MessageReply {

    private DatasetInventory inventory;

    public DatasetInventory getInventory() {
        return inventory;
    }

    public void setInventory(DatasetInventory inventory) {
        this.inventory = inventory;
    }

}
