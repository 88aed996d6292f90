/*
 * Flow step that deletes the model center's zdfs resource by sending a DeleteZdfsMsg, then resumes
 * the chain when the reply arrives. It has no rollback.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.zdfs.DeleteZdfsMsg;

class AIModelManagerImpl$86 extends NoRollbackFlow {
    final AIModelManagerImpl outer;

    private final ModelCenterVO modelCenterVO;

    @Override
    public boolean skip(Map data) {
        // Returning true when there is no zdfs keeps run from calling getUuid() on a null
        // getZdfs().
        if (modelCenterVO.getZdfs() == null) {
            return true;
        }
        return false;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        /* only delete zdfs here */
        DeleteZdfsMsg zmsg = new DeleteZdfsMsg();
        zmsg.setUuid(modelCenterVO.getZdfs().getUuid());
        // Targets the service instance responsible for this zdfs uuid under the "zdfs" service
        // name. The callback holds the trigger, so the chain continues only after the reply.
        outer.bus.makeTargetServiceIdByResourceUuid(zmsg, "zdfs", zmsg.getUuid());
        outer.bus.send(zmsg, new AIModelManagerImpl$86$1(this, trigger, new AsyncBackup[0], trigger));
    }

    AIModelManagerImpl$86(AIModelManagerImpl impl, ModelCenterVO vo) {
        super();
        this.outer = impl;

        this.modelCenterVO = vo;
    }
}
