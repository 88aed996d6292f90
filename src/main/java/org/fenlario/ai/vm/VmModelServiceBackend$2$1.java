/*
 * Bus reply callback for the VM creation request sent by VmModelServiceBackend$2. On success it
 * stores the created VM's inventory in the shared workflow data under "vm" and advances the
 * trigger. Otherwise it fails the trigger with the reply's error. run wraps that body in
 * SetThreadContextAspect before advice and AsyncBackupAspect around advice.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.CreateVmInstanceReply;

class VmModelServiceBackend$2$1 extends CloudBusCallBack {
	/**
	 * Shared workflow data map; the rollback of VmModelServiceBackend$2 reads "vm" from it to find
	 * what to destroy.
	 */
	private final Map data;
	private final FlowTrigger trigger;

	VmModelServiceBackend$2$1(VmModelServiceBackend$2 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, Map data) {
		super(backup, backups);
		this.trigger = trigger;
		this.data = data;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void run(MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new VmModelServiceBackend$2$1$AjcClosure1(new Object[]{this, reply}));
	}

	static final void run_aroundBody0(VmModelServiceBackend$2$1 callback, MessageReply reply) {
		if (reply.isSuccess()) {
			CreateVmInstanceReply createVmInstanceReply = (CreateVmInstanceReply)reply.castReply();
			// Stored before next(), so whatever step runs next can already read "vm".
			callback.data.put("vm", createVmInstanceReply.getInventory());
			callback.trigger.next();
		} else {
			callback.trigger.fail(reply.getError());
		}

	}
}
