package org.fenlario.ai;

import org.fenlario.header.message.NeedReplyMessage;

/**
 * Restarts one model service instance group; routed by the group uuid and answered by
 * RestartModelServiceGroupReply.
 */
public class RestartModelServiceGroupMsg extends NeedReplyMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
