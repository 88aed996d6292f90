/*
 * Workflow step with no rollback that adds a model service. It passes the AddModelServiceMsg to
 * AIModelManagerImpl.access$4 together with an AIModelManagerImpl$7$1 completion, which stores the
 * result in the shared bundle and then advances or fails the flow.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.message.AddModelServiceMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$7 extends NoRollbackFlow {
	final AIModelManagerImpl outer;
	private final AddModelServiceMsg addModelServiceMsg;
	private final AIModelManagerImpl.ModelServiceBundle bundle;

	AIModelManagerImpl$7(AIModelManagerImpl impl, AddModelServiceMsg addModelServiceMsg, AIModelManagerImpl.ModelServiceBundle bundle) {
		this.outer = impl;
		this.addModelServiceMsg = addModelServiceMsg;
		this.bundle = bundle;
	}

	public void run(FlowTrigger trigger, Map data) {
		AIModelManagerImpl.access$4(this.outer, this.addModelServiceMsg, new AIModelManagerImpl$7$1(this, trigger, new AsyncBackup[0], this.bundle, trigger));
	}
}
