/*
 * Error handler of a workflow that forwards the failure to a waiting Completion. handle applies
 * the thread-context before advice, then runs a closure inside the async-backup around advice. The
 * closure calls handle_aroundBody0, which passes the ErrorCode unchanged to completion.fail.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$34 extends FlowErrorHandler {

	final AIModelManagerImpl impl;

	private final Completion completion;

	AIModelManagerImpl$34(AIModelManagerImpl impl, AsyncBackup parent, AsyncBackup[] backups,
								 Completion completion) {
		// parent's param
		super(parent, backups);
		// child's param
		this.impl = impl;
		this.completion = completion;
		// Applies HasThreadContextAspect's after advice to the finished handler.
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void handle(ErrorCode errCode, Map data) {
		// woven advice: set thread context, then run the body inside the async backup aspect
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
		AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
		// Order matters: slot 0 holds this, slot 1 the error code and slot 2 the data map,
		// matching the casts in the closure.
		Object[] args = new Object[3];
		args[0] = this;
		args[1] = errCode;
		args[2] = data;
		aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
				new AIModelManagerImpl$34$AjcClosure1(args));
	}

	static final void handle_aroundBody0(AIModelManagerImpl$34 self, ErrorCode errCode, Map data) {
		self.completion.fail(errCode);
	}
}
