/*
 * Completion for the step that adds a model service. Both success and fail run in layers: first
 * the thread-context before advice, then the async-backup around advice through an outer closure
 * into wrapSuccess or wrapFail, then the single-call aspect through an inner closure into
 * doSuccess or doFail. On success the returned ModelServiceVO is stored in the shared bundle
 * before the flow advances, so later steps read it from there. On failure the flow fails with the
 * same error code.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$7$1 extends ReturnValueCompletion<ModelServiceVO> {
	final AIModelManagerImpl$7 outer;
	private final FlowTrigger trigger;
	private final AIModelManagerImpl.ModelServiceBundle bundle;

	AIModelManagerImpl$7$1(AIModelManagerImpl$7 outer, AsyncBackup backup, AsyncBackup[] backups, AIModelManagerImpl.ModelServiceBundle bundle, FlowTrigger trigger) {
		super(backup, backups);
		this.outer = outer;
		this.bundle = bundle;
		this.trigger = trigger;
		// Gives the new completion to the thread-context aspect once its fields are set; success
		// and fail both call SetThreadContextAspect before doing their work.
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void success(ModelServiceVO modelService) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
		AsyncBackupAspect.aspectOf()
				.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
						new AIModelManagerImpl$7$1$AjcClosure3(new Object[] { this, modelService }));
	}

	@Override
	public void fail(ErrorCode errorCode) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
		AsyncBackupAspect.aspectOf()
				.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
						new AIModelManagerImpl$7$1$AjcClosure7(new Object[] { this, errorCode }));
	}

	static final void doSuccess(AIModelManagerImpl$7$1 completion, ModelServiceVO modelService) {
		// Set before next() so that any step started by next() already finds the service in the
		// bundle.
		completion.bundle.modelService = modelService;
		completion.trigger.next();
	}

	// guards the completion so that it is called only once
	static final void wrapSuccess(AIModelManagerImpl$7$1 completion, ModelServiceVO modelService) {
		CompletionSingleCallAspect.aspectOf()
				.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(completion,
						new AIModelManagerImpl$7$1$AjcClosure1(new Object[] { completion, modelService }));
	}

	static final void doFail(AIModelManagerImpl$7$1 completion, ErrorCode errorCode) {
		completion.trigger.fail(errorCode);
	}

	/**
	 * Mirrors wrapSuccess for the error path, through the failure variant of the single-call
	 * advice.
	 */
	static final void wrapFail(AIModelManagerImpl$7$1 completion, ErrorCode errorCode) {
		CompletionSingleCallAspect.aspectOf()
				.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(completion,
						new AIModelManagerImpl$7$1$AjcClosure5(new Object[] { completion, errorCode }));
	}
}
