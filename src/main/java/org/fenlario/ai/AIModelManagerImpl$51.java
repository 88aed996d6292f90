/*
 * Flow step named cancel-task, which cancels a model evaluation task on each instance of the
 * task's model service group. It moves straight to the next step when the task has no group uuid,
 * when no group row with that uuid exists, or when exactly one task row references the group.
 * Otherwise it loads the group, picks the backend matching the group's type and walks the group's
 * instances with `While`, sending each cancel call through `AsyncSafeAspect`.
 * `AIModelManagerImpl$51$1` reports each instance's outcome to the loop, and
 * `AIModelManagerImpl$51$2` turns the gathered errors into `next()` or `fail()` on the trigger.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelEvaluationTaskVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vo.ResourceVO_;

class AIModelManagerImpl$51 extends NoRollbackFlow {
    /**
     * Step name used by the flow machinery; the sibling step in `AIModelManagerImpl$52` sets its
     * own name the same way.
     */
    String __name__ = "cancel-task";

    final AIModelManagerImpl outer;
    private final ModelEvaluationTaskVO task;
    private final String taskUuid;
    /**
     * Static join point built once in the static initializer and shared by every
     * `cancelTaskOnInstance` call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Has to run before any instance exists, since `cancelTaskOnInstance` passes `ajc$tjp_0`
        // to `Factory.makeJP`.
        ajc$preClinit();
    }

    AIModelManagerImpl$51(final AIModelManagerImpl outer, final ModelEvaluationTaskVO task, final String taskUuid) {
        this.outer = outer;
        this.task = task;
        this.taskUuid = taskUuid;
    }

    @Override
    public void run(final FlowTrigger trigger, final Map data) {
        // A task without a group has nothing to cancel on any instance, so the step succeeds at
        // once.
        if (task.getModelServiceGroupUuid() == null) {
            AIModelManagerImpl.logger.debug(String.format("model evaluation task %s has no model service group, skip delete model service group", taskUuid));
            trigger.next();
            return;
        }

        // The existence check means the `findByUuid` lookup below runs only for a group that was
        // just seen in the database.
        if (!Q.New(ModelServiceInstanceGroupVO.class).eq(ResourceVO_.uuid, task.getModelServiceGroupUuid()).isExists()) {
            AIModelManagerImpl.logger.debug(String.format("model service group %s not found, skip delete model service group", task.getModelServiceGroupUuid()));
            trigger.next();
            return;
        }

        // The count covers every task row pointing at the group; a count of exactly 1 takes the
        // skip path, while 2 or more goes on to cancel.
        if (Q.New(ModelEvaluationTaskVO.class).eq(ModelEvaluationTaskVO_.modelServiceGroupUuid, task.getModelServiceGroupUuid())
                .count() == 1) {
            AIModelManagerImpl.logger.debug(String.format("model service group %s has no other tasks, skip cancel task", task.getModelServiceGroupUuid()));
            trigger.next();
            return;
        }

        final ModelServiceInstanceGroupVO group = outer.dbf.findByUuid(task.getModelServiceGroupUuid(), ModelServiceInstanceGroupVO.class);
        // `Enum.valueOf` throws `IllegalArgumentException` when the stored type string names no
        // `ModelServiceBackendType` constant, and a `NullPointerException` when it is null.
        final ModelServiceBackendType type = ModelServiceBackendType.valueOf(group.getType());
        final ModelServiceBackend backend = AIModelManagerImpl.getModelServiceBackendByType(type);

        // Each instance gets `cancelTaskOnInstance`; the final completion receives the trigger
        // both as its async-backup reference and as the trigger it later advances or fails.
        new While<>(group.getInstances()).each((instance, whileCompletion) -> cancelTaskOnInstance(
                backend, task, instance, whileCompletion)
        ).run(new AIModelManagerImpl$51$2(this, trigger, new AsyncBackup[0], trigger, taskUuid));
    }

    private void cancelTaskOnInstance(final ModelServiceBackend backend, final ModelEvaluationTaskVO task,
            final ModelServiceInstanceVO instance, final WhileCompletion whileCompletion) {
        // The join point's argument array follows the parameter order of this method, matching the
        // signature built in `ajc$preClinit`.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{backend, task, instance, whileCompletion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new AIModelManagerImpl$51$AjcClosure1(new Object[]{this, backend, task, instance, whileCompletion, point}),
                point);
    }

    static final void lambda$0_aroundBody0(final AIModelManagerImpl$51 self, final ModelServiceBackend backend,
            final ModelEvaluationTaskVO task, final ModelServiceInstanceVO instance,
            final WhileCompletion whileCompletion, final JoinPoint point) {
        // The instance's completion uses the loop's `whileCompletion` both as its backup reference
        // and as the completion it reports to.
        backend.cancelTask(instance, task.getUuid(),
                new AIModelManagerImpl$51$1(self, whileCompletion, new AsyncBackup[0], whileCompletion));
    }

    // static join point describing the per-instance cancel call
    private static void ajc$preClinit() {
        Factory factory = new Factory("AIModelManagerImpl.java", AIModelManagerImpl$51.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$0", "org.fenlario.ai.AIModelManagerImpl$51",
                        "org.fenlario.ai.ModelServiceBackend:org.fenlario.ai.entity.ModelEvaluationTaskVO:org.fenlario.ai.entity.ModelServiceInstanceVO:org.fenlario.header.core.WhileCompletion",
                        "arg0:arg1:instance:whileCompletion", "", "void"), 2300);
    }
}
