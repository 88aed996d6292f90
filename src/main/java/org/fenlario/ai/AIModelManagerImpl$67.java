/*
 * A workflow step that copies the model's tags onto the deployment's instance group as model
 * service properties and then advances the flow. As a NoRollbackFlow it has nothing to undo when a
 * later step fails.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$67 extends NoRollbackFlow {
	String __name__ = "copy-properties";
	final AIModelManagerImpl outer;
	private final AbstractAPIDeployModelServiceMsg msg;
	private final ModelServiceInstanceGroupVO groupVO;

	AIModelManagerImpl$67(AIModelManagerImpl impl, AbstractAPIDeployModelServiceMsg msg,
			ModelServiceInstanceGroupVO groupVO) {
		super();
		this.outer = impl;
		this.msg = msg;
		this.groupVO = groupVO;
	}

	public void run(FlowTrigger trigger, Map data) {
		// The copy is synchronous, so next() runs only after it returns, and nothing here catches
		// an exception it throws.
		AIModelManagerImpl.aiUtils.copyTagAsModelServiceProperty(this.msg.getModelUuid(), this.groupVO.getUuid());
		trigger.next();
	}
}
