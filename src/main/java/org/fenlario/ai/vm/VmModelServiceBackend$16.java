/*
 * Workflow done handler that reports success on a stored completion when the workflow finishes.
 * handle runs SetThreadContextAspect's before advice and then AsyncBackupAspect's around advice,
 * whose closure reaches handle_aroundBody0.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class VmModelServiceBackend$16 extends FlowDoneHandler {
	private final Completion completion;

	VmModelServiceBackend$16(VmModelServiceBackend backend, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
		super(backup, backups);
		this.completion = completion;
		// HasThreadContextAspect's after advice runs only once completion is assigned.
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void handle(Map data) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new VmModelServiceBackend$16$AjcClosure1(new Object[]{this, data}));
	}

	static final void handle_aroundBody0(VmModelServiceBackend$16 handler, Map data) {
		// The data map is not read, so success carries no result to the completion.
		handler.completion.success();
	}
}
