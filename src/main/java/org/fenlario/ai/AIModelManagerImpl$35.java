/*
 * Workflow step that deploys the first ModelService in a shared list for a group through
 * impl.doDeployModelService. The result comes back through an AIModelManagerImpl$35$1 completion.
 * On success it fills initAddressFromFirstNode and bundle from the deployed instances, removes the
 * list head and calls next; on failure it forwards the error.
 */
package org.fenlario.ai;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$35 extends NoRollbackFlow {
	String __name__ = "deploy-initiator-node";

	final AIModelManagerImpl impl;

	private final List modelServicesCopy;
	private final AIModelManagerImpl.DeployContext context;
	private final ModelServiceInstanceGroupVO groupVO;
	private final AtomicReference initAddressFromFirstNode;
	private final AIModelManagerImpl.ModelServiceUrlBundle bundle;

	AIModelManagerImpl$35(AIModelManagerImpl impl, List modelServicesCopy, AIModelManagerImpl.DeployContext context,
								 ModelServiceInstanceGroupVO groupVO, AtomicReference initAddressFromFirstNode,
								 AIModelManagerImpl.ModelServiceUrlBundle bundle) {
		this.impl = impl;
		this.modelServicesCopy = modelServicesCopy;
		this.context = context;
		this.groupVO = groupVO;
		this.initAddressFromFirstNode = initAddressFromFirstNode;
		this.bundle = bundle;
	}

	@Override
	public void run(final FlowTrigger trigger, Map data) {
		// The list must be non-empty here, since get(0) throws on an empty list; trigger is passed
		// both as the async-backup parent and as the trigger to advance.
		impl.doDeployModelService((ModelService) modelServicesCopy.get(0), context, groupVO.getUuid(),
				new AIModelManagerImpl$35$1(this, trigger, new AsyncBackup[0], groupVO, trigger,
						initAddressFromFirstNode, bundle, modelServicesCopy));
	}
}
