/*
 * Bus reply callback for a request sent by VmModelServiceBackend$4. A failed reply fails the
 * workflow with its error, and a successful one advances it. run applies SetThreadContextAspect
 * before advice and AsyncBackupAspect around advice, and the closure then reaches run_aroundBody0.
 */
package org.fenlario.ai.vm;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class VmModelServiceBackend$4$1 extends CloudBusCallBack {
	private final FlowTrigger trigger;

	VmModelServiceBackend$4$1(VmModelServiceBackend$4 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
		super(backup, backups);
		this.trigger = trigger;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void run(MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new VmModelServiceBackend$4$1$AjcClosure1(new Object[]{this, reply}));
	}

	static final void run_aroundBody0(VmModelServiceBackend$4$1 callback, MessageReply reply) {
		// The reply body is not read; only its success flag decides which way the trigger goes.
		if (!reply.isSuccess()) {
			callback.trigger.fail(reply.getError());
		} else {
			callback.trigger.next();
		}

	}
}
