/*
 * Sent by ModelCenterTracker to the ai service that owns a model center, which pings the center
 * and answers with ModelCenterPingReply.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.NeedReplyMessage;

public class ModelCenterPingMsg extends NeedReplyMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
