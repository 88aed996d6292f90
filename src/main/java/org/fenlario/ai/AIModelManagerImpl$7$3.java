/*
 * Final handler of a WhileCompletion loop. With no collected causes the flow moves on. Otherwise
 * it logs a warning naming the task uuid and the first cause, then fails the flow with that first
 * error; the other causes are not reported.
 */
package org.fenlario.ai;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$7$3 extends WhileDoneCompletion {
	final AIModelManagerImpl$7 this$1;
	private final FlowTrigger trigger;
	private final String taskUuid;

	AIModelManagerImpl$7$3(AIModelManagerImpl$7 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, String taskUuid) {
		super(backup, backups);
		this.this$1 = outer;
		this.trigger = trigger;
		this.taskUuid = taskUuid;
	}

	public void done(ErrorCodeList errorCodeList) {
		// An empty cause list is the only test for success.
		if (errorCodeList.getCauses().isEmpty()) {
			this.trigger.next();
		} else {
			AIModelManagerImpl.logger.warn(
					String.format("failed to cancel model evaluation task %s, %s", this.taskUuid, errorCodeList.getCauses().get(0)));
			this.trigger.fail((ErrorCode) errorCodeList.getCauses().get(0));
		}

	}
}
