/*
 * Flow step that calls the manager's doAddModel with the add-model message and the shared bundle.
 * Advancing or failing the flow is left to the completion it creates.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$12 extends NoRollbackFlow {
    String __name__ = "add-model-to-storage-by-ai-model-center-agent";

    final AIModelManagerImpl manager;
    private final AddModelMsg addModelMsg;
    private final AIModelManagerImpl.ModelBundle bundle;

    AIModelManagerImpl$12(AIModelManagerImpl manager, AddModelMsg addModelMsg, AIModelManagerImpl.ModelBundle bundle) {
        this.manager = manager;
        this.addModelMsg = addModelMsg;
        this.bundle = bundle;
    }

    @Override
    public void run(final FlowTrigger trigger, Map data) {
        // The trigger is passed twice, once as the completion's AsyncBackup and once as the
        // trigger it moves on, with an empty array of further backups.
        manager.doAddModel(addModelMsg,
                new AIModelManagerImpl$12$1(this, trigger, new AsyncBackup[0], bundle, trigger));
    }
}
