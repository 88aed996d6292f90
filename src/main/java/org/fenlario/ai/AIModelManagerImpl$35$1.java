/*
 * Completion for deploying the first model service of a group. success and fail each pass through
 * three aspects in order before reaching the plain body: thread context, then async backup, then
 * the single-call advice. On success the group is reloaded and each instance's YAML is parsed to
 * record the distributed init address and the service URLs. The deployed service is then removed
 * from the head of the shared list and the workflow moves on. A failure is forwarded to the
 * trigger.
 */
package org.fenlario.ai;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$35$1 extends Completion {
	final AIModelManagerImpl$35 flow;

	private final ModelServiceInstanceGroupVO groupVO;
	private final FlowTrigger trigger;
	private final AtomicReference initAddressFromFirstNode;
	private final AIModelManagerImpl.ModelServiceUrlBundle bundle;
	/**
	 * The same list the flow deployed from; its head is removed after a successful deploy.
	 */
	private final List modelServicesCopy;

	AIModelManagerImpl$35$1(AIModelManagerImpl$35 flow, AsyncBackup parent, AsyncBackup[] backups,
								   ModelServiceInstanceGroupVO groupVO, FlowTrigger trigger, AtomicReference initAddressFromFirstNode,
								   AIModelManagerImpl.ModelServiceUrlBundle bundle, List modelServicesCopy) {
		// parent's param
		super(parent, backups);
		// child's param
		this.flow = flow;
		this.groupVO = groupVO;
		this.trigger = trigger;
		this.initAddressFromFirstNode = initAddressFromFirstNode;
		this.bundle = bundle;
		this.modelServicesCopy = modelServicesCopy;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void success() {
		// woven advice: thread context, async backup, then single-call guard around the body
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
		AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
		Object[] args = new Object[1];
		args[0] = this;
		aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
				new AIModelManagerImpl$35$1$AjcClosure3(args));
	}

	@Override
	public void fail(ErrorCode errorCode) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
		AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
		Object[] args = new Object[2];
		args[0] = this;
		args[1] = errorCode;
		aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
				new AIModelManagerImpl$35$1$AjcClosure7(args));
	}

	static final void success_aroundBody0(AIModelManagerImpl$35$1 self) {
		// Reloads the group so getInstances reflects the database rather than the copy held since
		// construction.
		ModelServiceInstanceGroupVO vo = self.flow.impl.dbf.reload(self.groupVO);
		FlowTrigger trigger = self.trigger;
		AtomicReference initAddressFromFirstNode = self.initAddressFromFirstNode;
		AIModelManagerImpl.ModelServiceUrlBundle bundle = self.bundle;
		// forEach cannot break, so this flag makes every later instance return early once one YAML
		// fails to parse.
		AtomicBoolean failed = new AtomicBoolean(false);
		vo.getInstances().forEach((Consumer<ModelServiceInstanceVO>) it -> {
			if (failed.get()) {
				return;
			}
			AIConfigYaml aiConfigYaml = AIConfigYaml.fromYaml(it.getYaml());
			if (aiConfigYaml == null) {
				failed.set(true);
				trigger.fail(Platform.operr("unexpected content: %s service's yaml parsed as null", it.getYaml()));
				return;
			}
			if (aiConfigYaml.getInferenceParams() != null) {
				// Overwritten by every instance that has inference params; if the
				// distributeInitAddress key is absent, Map.get yields null and that null is
				// stored.
				initAddressFromFirstNode.set((String) aiConfigYaml.getInferenceParams().get("distributeInitAddress"));
			}
			ModelServiceInstanceInventory inv = ModelServiceInstanceInventory.valueOf(it);
			// The URLs are overwritten for each instance, so after the loop the bundle holds the
			// last instance's values; with instances A then B, it carries B's URLs.
			bundle.setUrl(inv.getUrl());
			bundle.setJupyterUrl(inv.getJupyterUrl());
			bundle.setInternalUrl(inv.getInternalUrl());
			AIModelManagerImpl.logger.debug(String.format("init address from first node: %s", initAddressFromFirstNode.get()));
		});
		// Once trigger.fail has been called in the loop, this skips the list update and next().
		if (failed.get()) {
			return;
		}
		// Drops the service just deployed, the one run read at index 0, so the next reader of the
		// shared list sees the following service.
		self.modelServicesCopy.remove(0);
		self.trigger.next();
	}

	static final void success_aroundBody2(AIModelManagerImpl$35$1 self) {
		CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
		Object[] args = new Object[1];
		args[0] = self;
		aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
				new AIModelManagerImpl$35$1$AjcClosure1(args));
	}

	static final void fail_aroundBody4(AIModelManagerImpl$35$1 self, ErrorCode errorCode) {
		self.trigger.fail(errorCode);
	}

	static final void fail_aroundBody6(AIModelManagerImpl$35$1 self, ErrorCode errorCode) {
		CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
		Object[] args = new Object[2];
		args[0] = self;
		args[1] = errorCode;
		aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
				new AIModelManagerImpl$35$1$AjcClosure5(args));
	}
}
