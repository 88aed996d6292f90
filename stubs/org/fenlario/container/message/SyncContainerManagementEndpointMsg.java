/* Stand-in for the container plug-in's message that refreshes what is known of a container management endpoint. */
package org.fenlario.container.message;

import org.fenlario.header.message.NeedReplyMessage;

public class SyncContainerManagementEndpointMsg extends NeedReplyMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
