/*
 * Flow step that removes the ModelCenterVO row, stops tracking the model center and deletes its
 * scrape config, then continues at once without rollback.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.message.APIDeleteModelCenterMsg;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$87 extends NoRollbackFlow {
    final AIModelManagerImpl outer;

    private final ModelCenterVO modelCenterVO;

    private final APIDeleteModelCenterMsg msg;

    @Override
    public void run(FlowTrigger trigger, Map data) {
        outer.dbf.remove(modelCenterVO);
        // Untracking and scrape-config removal use the uuid from the delete message, not from the
        // VO. If any step throws, next() is never reached.
        outer.tracker.untrack(msg.getUuid());
        outer.deleteModelCenterScrapeConfig(msg.getUuid());
        trigger.next();
    }

    AIModelManagerImpl$87(AIModelManagerImpl impl, ModelCenterVO vo, APIDeleteModelCenterMsg msg) {
        super();
        this.outer = impl;

        this.modelCenterVO = vo;
        this.msg = msg;
    }
}
