/*
 * Flow step that deletes the task's model service group unless other evaluation tasks still
 * reference it. If more than one task row points at the group, the step moves on. Otherwise it
 * sends a `DeleteModelServiceInstanceGroupMsg` to the ai service and leaves
 * `AIModelManagerImpl$52$1` to advance or fail the flow when the reply arrives.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelEvaluationTaskVO_;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$52 extends NoRollbackFlow {
        /**
         * Step name read by the flow machinery.
         */
        String __name__ = "delete-model-service-group-if-needed";

        final AIModelManagerImpl outer;
        private final ModelEvaluationTaskVO task;

        AIModelManagerImpl$52(final AIModelManagerImpl outer, final ModelEvaluationTaskVO task) {
            this.outer = outer;
            this.task = task;
        }

        @Override
        public void run(final FlowTrigger trigger, final Map data) {
            // check if there are other tasks on the model service group
            if (Q.New(ModelEvaluationTaskVO.class).eq(ModelEvaluationTaskVO_.modelServiceGroupUuid, task.getModelServiceGroupUuid())
                    .count() > 1) {
                AIModelManagerImpl.logger.debug(String.format("model service group %s still has tasks on it, skip delete model service group", task.getModelServiceGroupUuid()));
                trigger.next();
                return;
            }

            DeleteModelServiceInstanceGroupMsg dmsg = new DeleteModelServiceInstanceGroupMsg();
            dmsg.setUuid(task.getModelServiceGroupUuid());
            // Routes the message to the ai service instance chosen by the group uuid, so the
            // delete runs where that group is handled.
            outer.bus.makeTargetServiceIdByResourceUuid(dmsg, "ai", dmsg.getUuid());
            // The step returns without calling the trigger; the flow only moves on once the reply
            // callback calls `next()` or `fail()`.
            outer.bus.send(dmsg, new AIModelManagerImpl$52$1(this, trigger, new AsyncBackup[0], trigger));
        }
    }
