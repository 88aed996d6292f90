/*
 * Internal message asking the ai service that owns a model center to connect to it; answered by
 * ConnectModelCenterReply.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.NeedReplyMessage;

public class ConnectModelCenterMsg extends NeedReplyMessage {
    /**
     * The model center's uuid, which is also the routing key.
     */
    private String uuid;
    /**
     * True when the model center is being added, so a failed connect also stops tracking it.
     */
    private boolean newAdd;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isNewAdd() {
        return newAdd;
    }

    public void setNewAdd(boolean newAdd) {
        this.newAdd = newAdd;
    }
}
