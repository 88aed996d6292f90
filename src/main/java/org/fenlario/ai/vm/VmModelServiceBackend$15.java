/*
 * Workflow error handler that fails a stored completion with the error code the workflow reports.
 * handle first runs SetThreadContextAspect's before advice. It then passes a closure to
 * AsyncBackupAspect's around advice, and that closure calls handle_aroundBody0, which does the
 * failing.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class VmModelServiceBackend$15 extends FlowErrorHandler {
	private final Completion completion;

	VmModelServiceBackend$15(VmModelServiceBackend backend, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
		super(backup, backups);
		this.completion = completion;
		// HasThreadContextAspect's after advice runs on the new handler only after its completion
		// field is set.
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void handle(ErrorCode errCode, Map data) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new VmModelServiceBackend$15$AjcClosure1(new Object[]{this, errCode, data}));
	}

	static final void handle_aroundBody0(VmModelServiceBackend$15 handler, ErrorCode errCode, Map data) {
		// The data map is ignored, so only the error code reaches the completion.
		handler.completion.fail(errCode);
	}
}
