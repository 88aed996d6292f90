/* Stand-in for the ZDFS service's message that deletes a file system. */
package org.fenlario.header.zdfs;

import org.fenlario.header.message.NeedReplyMessage;

public class DeleteZdfsMsg extends NeedReplyMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
