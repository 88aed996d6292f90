/*
 * Done handler of a workflow that reports success to a waiting Completion. handle applies the
 * thread-context before advice, then hands a closure to the async-backup around advice. That
 * closure reaches handle_aroundBody0, which calls completion.success().
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class AIModelManagerImpl$33 extends FlowDoneHandler {

	final AIModelManagerImpl impl;

	private final Completion completion;

	AIModelManagerImpl$33(AIModelManagerImpl impl, AsyncBackup parent, AsyncBackup[] backups,
								 Completion completion) {
		// parent's param
		super(parent, backups);
		// child's param
		this.impl = impl;
		this.completion = completion;
		// Applies HasThreadContextAspect's after advice to the newly built handler.
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void handle(Map data) {
		// woven advice: set thread context, then run the body inside the async backup aspect
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
		AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
		// Slot 0 must be this and slot 1 the data map, because the closure reads them from those
		// positions.
		Object[] args = new Object[2];
		args[0] = this;
		args[1] = data;
		aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
				new AIModelManagerImpl$33$AjcClosure1(args));
	}

	static final void handle_aroundBody0(AIModelManagerImpl$33 self, Map data) {
		self.completion.success();
	}
}
