/* Stand-in for the ZDFS service's message reply: the file system added. */
package org.fenlario.header.zdfs;

import org.fenlario.header.message.MessageReply;

public class AddZdfsReply extends MessageReply {
    private ZdfsInventory inv;

    public ZdfsInventory getInv() {
        return inv;
    }

    public void setInv(ZdfsInventory inv) {
        this.inv = inv;
    }
}
