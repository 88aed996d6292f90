/*
 * Flow step delete-instances. It asks the manager to delete the instances of groupVO and passes an
 * AIModelManagerImpl$18$1 completion, which fills instanceBundles and then advances or fails the
 * flow. run() only starts the deletion; the trigger is moved solely by that completion.
 */
package org.fenlario.ai;

import java.util.List;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$18 extends NoRollbackFlow {
    String __name__ = "delete-instances";

    public void run(FlowTrigger trigger, Map data) {
        manager.deleteGroupInstances(groupVO,
                new AIModelManagerImpl$18$1(this, trigger, new AsyncBackup[0], instanceBundles, trigger));
    }

    final private ModelServiceInstanceGroupVO groupVO;
    final private List instanceBundles;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$18(AIModelManagerImpl manager, ModelServiceInstanceGroupVO groupVO, List instanceBundles) {
        this.groupVO = groupVO;
        this.instanceBundles = instanceBundles;
        this.manager = manager;
    }
}
