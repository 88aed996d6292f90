/* Stand-in for the VM service's message that starts a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class StartVmInstanceMsg extends NeedReplyMessage {
    private String vmInstanceUuid;

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
