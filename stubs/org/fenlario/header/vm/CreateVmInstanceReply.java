/* Stand-in for the VM service's message reply: the VM created. */
package org.fenlario.header.vm;

import org.fenlario.header.message.MessageReply;

public class CreateVmInstanceReply extends MessageReply {
    private VmInstanceInventory inventory;

    public VmInstanceInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
