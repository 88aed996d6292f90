/* Stand-in for the platform's API message that destroys a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIDestroyVmInstanceMsg extends APIMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
