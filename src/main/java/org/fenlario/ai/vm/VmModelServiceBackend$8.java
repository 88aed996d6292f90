/*
 * Stops the VM behind a model service instance as a flow step, sending a StopVmInstanceMsg with
 * stopHA set. The trigger is left to the reply callback VmModelServiceBackend$8$1, which fails the
 * chain on an error reply and otherwise moves it on.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.StopVmInstanceMsg;

class VmModelServiceBackend$8
        extends NoRollbackFlow {
    String __name__ = "delete-vm-instance";
    final VmModelServiceBackend backend;
    private final ModelServiceInstanceVO instance;

    VmModelServiceBackend$8(VmModelServiceBackend backend, ModelServiceInstanceVO instance) {
        super();
        this.backend = backend;
        this.instance = instance;
    }

    public boolean skip(Map data) {
        // An instance with no VM uuid makes skip return true. run reads that uuid with no null
        // check and uses it both in the message and for routing.
        if (this.instance.getVmInstanceUuid() == null) {
            return true;
        }
        return false;
    }

    public void run(FlowTrigger trigger, Map data) {
        StopVmInstanceMsg msg = new StopVmInstanceMsg();
        msg.setVmInstanceUuid(this.instance.getVmInstanceUuid());
        msg.setStopHA(true);
        this.backend.bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", msg.getVmInstanceUuid());
        this.backend.bus.send(msg, new VmModelServiceBackend$8$1(this, trigger, new AsyncBackup[0], trigger));
    }
}
