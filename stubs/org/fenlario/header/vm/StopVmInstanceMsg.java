/* Stand-in for the VM service's message that stops a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class StopVmInstanceMsg extends NeedReplyMessage {
    private String vmInstanceUuid;
    private boolean stopHA;

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public void setStopHA(boolean stopHA) {
        this.stopHA = stopHA;
    }
}
