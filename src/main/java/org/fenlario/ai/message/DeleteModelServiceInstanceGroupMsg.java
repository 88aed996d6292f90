/*
 * Request message, expecting a reply, that names an instance group by uuid. deleteInQueue is a
 * primitive boolean, so it is false unless a sender sets it.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.NeedReplyMessage;

public class DeleteModelServiceInstanceGroupMsg extends NeedReplyMessage {
    private String uuid;

    private boolean deleteInQueue;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isDeleteInQueue() {
        return deleteInQueue;
    }

    public void setDeleteInQueue(boolean deleteInQueue) {
        this.deleteInQueue = deleteInQueue;
    }
}
