/*
 * Bus reply callback for the VM destroy request sent during the rollback of
 * VmModelServiceBackend$2. It continues the rollback chain through the stored FlowRollback after
 * SetThreadContextAspect and AsyncBackupAspect advice wrap the body.
 */
package org.fenlario.ai.vm;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

class VmModelServiceBackend$2$2 extends CloudBusCallBack {
	/**
	 * Holds the FlowRollback passed in as rollback.
	 */
	private final FlowRollback trigger;

	VmModelServiceBackend$2$2(VmModelServiceBackend$2 flow, AsyncBackup backup, AsyncBackup[] backups, FlowRollback rollback) {
		super(backup, backups);
		this.trigger = rollback;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void run(MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new VmModelServiceBackend$2$2$AjcClosure1(new Object[]{this, reply}));
	}

	static final void run_aroundBody0(VmModelServiceBackend$2$2 callback, MessageReply reply) {
		// Both outcomes continue the rollback, so a failed destroy does not keep earlier steps
		// from rolling back.
		if (reply.isSuccess()) {
			callback.trigger.rollback();
		} else {
			callback.trigger.rollback();
		}

	}
}
