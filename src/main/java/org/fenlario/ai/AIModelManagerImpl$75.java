/*
 * Workflow step that sets up the model center agent. It builds a spec from the model center record
 * through the manager and asks the storage backend to set it up, and an AIModelManagerImpl$75$1
 * completion decides when the flow moves on.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$75 extends NoRollbackFlow {
    private final ModelStorageBackend backend;
    private final ModelCenterVO modelCenterVO;
    String __name__ = "setup-model-center-agent";
    final AIModelManagerImpl manager;

    AIModelManagerImpl$75(AIModelManagerImpl aIModelManagerImpl, ModelCenterVO modelCenterVO, ModelStorageBackend modelStorageBackend) {
        this.manager = aIModelManagerImpl;
        this.modelCenterVO = modelCenterVO;
        this.backend = modelStorageBackend;
    }

    public void run(FlowTrigger trigger, Map data) {
        // run never touches the trigger itself; only the completion advances or fails the flow.
        this.backend.setup(this.manager.buildModelCenterSpecFromVO(this.modelCenterVO), new AIModelManagerImpl$75$1(this, trigger, new AsyncBackup[0], trigger));
    }
}
