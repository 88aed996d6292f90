/*
 * Bus callback for the delete sent while a deployment is rolled back. Each reply goes through the
 * thread-context and async-backup aspects into doRun, which logs a failed delete at debug level
 * with the group uuid. It then continues the rollback through the stored FlowRollback.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$68$2 extends CloudBusCallBack {
	final AIModelManagerImpl$68 outer;
	private final FlowRollback trigger;
	private final ModelServiceInstanceGroupVO reloaded;

	AIModelManagerImpl$68$2(AIModelManagerImpl$68 outer, AsyncBackup backup, AsyncBackup[] backups,
			ModelServiceInstanceGroupVO reloaded, FlowRollback trigger) {
		super(backup, backups);
		this.outer = outer;
		this.reloaded = reloaded;
		this.trigger = trigger;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	/**
	 * Same entry path as the deploy callback: the thread context is set first, then the
	 * async-backup around advice wraps the handling.
	 */
	public void run(MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf()
				.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
						new AIModelManagerImpl$68$2$AjcClosure1(new Object[] { this, reply }));
	}

	static final void doRun(AIModelManagerImpl$68$2 callback, MessageReply reply) {
		// a failed delete is only logged; the rollback goes on regardless
		if (!reply.isSuccess()) {
			AIModelManagerImpl.logger.debug(
					String.format("failed to delete model service instance group %s", callback.reloaded.getUuid()));
		}

		// Reached on success and on failure alike, so the rollback is always handed on to the rest
		// of the chain.
		callback.trigger.rollback();
	}
}
