/*
 * Destroys the VM behind a model service instance as a flow step, sending a DestroyVmInstanceMsg
 * with the Direct deletion policy. The reply callback VmModelServiceBackend$9$1 fails the chain on
 * an error reply and otherwise moves it on.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.DestroyVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceDeletionPolicyManager;

class VmModelServiceBackend$9
        extends NoRollbackFlow {
    final VmModelServiceBackend backend;
    private final ModelServiceInstanceVO instance;

    VmModelServiceBackend$9(VmModelServiceBackend backend, ModelServiceInstanceVO instance) {
        super();
        this.backend = backend;
        this.instance = instance;
    }

    public boolean skip(Map data) {
        // With no VM uuid there is nothing to destroy, so skip returns true. run reads the uuid
        // with no null check and uses it to route the message.
        if (this.instance.getVmInstanceUuid() == null) {
            return true;
        }
        return false;
    }

    public void run(FlowTrigger trigger, Map data) {
        DestroyVmInstanceMsg msg = new DestroyVmInstanceMsg();
        msg.setVmInstanceUuid(this.instance.getVmInstanceUuid());
        msg.setDeletionPolicy(VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.Direct);
        this.backend.bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", msg.getVmInstanceUuid());
        this.backend.bus.send(msg, new VmModelServiceBackend$9$1(this, trigger, new AsyncBackup[0], trigger));
    }
}
