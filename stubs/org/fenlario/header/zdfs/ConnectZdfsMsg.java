/* Stand-in for the ZDFS service's message that connects to a file system. */
package org.fenlario.header.zdfs;

import org.fenlario.header.message.NeedReplyMessage;

public class ConnectZdfsMsg extends NeedReplyMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
