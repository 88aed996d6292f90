/*
 * Workflow step that restarts a model service group. It loads the group by the message uuid and
 * picks the backend registered for the group's type. It then hands the restart to that backend, so
 * the completion decides whether the trigger advances or fails.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vo.ResourceVO_;

class AIModelManagerImpl$40 extends NoRollbackFlow {

    final AIModelManagerImpl impl;
    private final RestartModelServiceGroupMsg msg;

    AIModelManagerImpl$40(AIModelManagerImpl impl, RestartModelServiceGroupMsg msg) {
        super();
        this.impl = impl;
        this.msg = msg;
    }

    public void run(FlowTrigger trigger, Map data) {
        ModelServiceInstanceGroupVO groupVO = (ModelServiceInstanceGroupVO) Q.New(ModelServiceInstanceGroupVO.class).eq(ResourceVO_.uuid, this.msg.getUuid()).find();
        if (groupVO == null) {
            // A missing group fails the step at once, and no backend is asked to restart.
            trigger.fail(Platform.operr("Cannot find model service group[uuid: %s]", new Object[]{this.msg.getUuid()}));
            return;
        }
        // Enum valueOf throws IllegalArgumentException for a type string with no matching
        // constant, so the null check below covers only known types that have no registered
        // backend.
        ModelServiceBackend backend = AIModelManagerImpl.backends.get(ModelServiceBackendType.valueOf(groupVO.getType()));
        if (backend == null) {
            trigger.fail(Platform.operr("Unsupported model service type: %s, can not find related backend to handle restart", new Object[]{groupVO.getType()}));
            return;
        }
        // The trigger is passed as both the AsyncBackup and the forwarding target, so the step
        // finishes through next or fail on that trigger.
        backend.restartModelServiceGroup(groupVO, new AIModelManagerImpl$40$1(this, trigger, new AsyncBackup[0], trigger));
    }
}
