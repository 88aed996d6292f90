/*
 * Starts the VM stored under the "vm" key of the flow data by sending a StartVmInstanceMsg over
 * the backend's bus. The flow's trigger is handed to the reply callback, so run itself never calls
 * next or fail.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.StartVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceInventory;

class VmModelServiceBackend$4
        extends NoRollbackFlow {
    String __name__ = "start-vm-instance";
    final VmModelServiceBackend backend;

    VmModelServiceBackend$4(VmModelServiceBackend backend) {
        super();
        this.backend = backend;
    }

    public void run(FlowTrigger trigger, Map data) {
        StartVmInstanceMsg msg = new StartVmInstanceMsg();
        msg.setVmInstanceUuid(((VmInstanceInventory) data.get("vm")).getUuid());
        // Sets the message's target from the VM uuid under "vmInstance" before the message is
        // sent.
        this.backend.bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", msg.getVmInstanceUuid());
        // The trigger is passed twice, once as the callback's backup and once as the trigger it
        // holds.
        this.backend.bus.send(msg, new VmModelServiceBackend$4$1(this, trigger, new AsyncBackup[0], trigger));
    }
}
