/*
 * Bus callback for the deploy message sent by the deploy-model-service flow. Each reply goes
 * through the thread-context and async-backup aspects before doRun turns it into the flow outcome:
 * doRun fails the trigger with the reply's error, or moves to the next step on success.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$68$1 extends CloudBusCallBack {
	final AIModelManagerImpl$68 outer;
	private final FlowTrigger trigger;

	AIModelManagerImpl$68$1(AIModelManagerImpl$68 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
		super(backup, backups);
		this.outer = outer;
		this.trigger = trigger;
		// Gives the new callback to the thread-context aspect once its fields are set; run then
		// invokes SetThreadContextAspect before the reply is handled.
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void run(MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		// the reply is handled inside the async backup aspect
		AsyncBackupAspect.aspectOf()
				.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
						new AIModelManagerImpl$68$1$AjcClosure1(new Object[] { this, reply }));
	}

	static final void doRun(AIModelManagerImpl$68$1 callback, MessageReply reply) {
		if (!reply.isSuccess()) {
			callback.trigger.fail(reply.getError());
		} else {
			callback.trigger.next();
		}

	}
}
