/*
 * Flow step that deploys every model service in the copied list, up to 16 at a time. Before the
 * loop starts, each service gets its initial address from the shared AtomicReference. The
 * reference is read when run executes, so it must already be set; if it is unset, every service
 * gets null. Each item goes from deployStep through AsyncSafeAspect to stepBody and then to
 * manager.doDeployModelService. A $36$1 completion reports each item back to the While, and when all
 * items are done $36$2 either calls next or fails the trigger.
 */
package org.fenlario.ai;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.message.ModelService;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$36 extends NoRollbackFlow {
    String __name__ = "deploy-remaining-nodes";
    /**
     * Holds the address given to every node in the list. It is read only in run.
     */
    private final AtomicReference initAddressFromFirstNode;
    private final AIModelManagerImpl.DeployContext context;
    /**
     * The ModelService objects in this list are changed in place by setInitialAddress.
     */
    private final List modelServicesCopy;
    private final ModelServiceInstanceGroupVO groupVO;
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$36(AIModelManagerImpl manager, List list, AtomicReference atomicReference, AIModelManagerImpl.DeployContext deployContext, ModelServiceInstanceGroupVO modelServiceInstanceGroupVO) {
        this.manager = manager;
        this.modelServicesCopy = list;
        this.initAddressFromFirstNode = atomicReference;
        this.context = deployContext;
        this.groupVO = modelServiceInstanceGroupVO;
    }

    public void run(FlowTrigger trigger, Map data) {
        // With no nodes left, the flow advances at once and no While is created.
        if (this.modelServicesCopy.isEmpty()) {
            AIModelManagerImpl.logger.debug("no remaining nodes to deploy");
            trigger.next();
            return;
        }
        this.modelServicesCopy.forEach(ms -> ((ModelService) ms).setInitialAddress((String) this.initAddressFromFirstNode.get()));
        // The 16 passed to step caps how many deployStep calls run at the same time.
        new While(this.modelServicesCopy).step((ms, whileCompletion) -> {
            deployStep(this.context, this.groupVO, (ModelService) ms, whileCompletion);
        }, 16).run(new AIModelManagerImpl$36$2(this, trigger, new AsyncBackup[0], trigger));
    }

    private void deployStep(AIModelManagerImpl.DeployContext deployContext, ModelServiceInstanceGroupVO groupVO, ModelService ms, WhileCompletion whileCompletion) {
        AIModelManagerImpl.DeployContext deployContext2 = deployContext;
        ModelServiceInstanceGroupVO modelServiceInstanceGroupVO = groupVO;
        ModelService modelService = ms;
        WhileCompletion whileCompletion2 = whileCompletion;
        // The join point carries the four step arguments so the AsyncSafeAspect advice can see
        // them.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{deployContext2, modelServiceInstanceGroupVO, modelService, whileCompletion2});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new AIModelManagerImpl$36$StepClosure(new Object[]{this, deployContext2, modelServiceInstanceGroupVO, modelService, whileCompletion2, makeJP}), makeJP);
    }

    static final void stepBody(AIModelManagerImpl$36 self, AIModelManagerImpl.DeployContext deployContext, ModelServiceInstanceGroupVO groupVO, ModelService ms, WhileCompletion whileCompletion, JoinPoint joinPoint) {
        // The group is passed only by uuid. The new $36$1 gets the same whileCompletion both as
        // its AsyncBackup and as the target of done and addError.
        self.manager.doDeployModelService(ms, deployContext, groupVO.getUuid(), new AIModelManagerImpl$36$1(self, whileCompletion, new AsyncBackup[0], whileCompletion));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AIModelManagerImpl.java", AIModelManagerImpl$36.class);
        // Describes lambda$1 and its four parameter types for the join point. It is built once
        // during static init, so ajc$tjp_0 is set before any deployStep call uses it.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$1", "org.fenlario.ai.AIModelManagerImpl$36", "org.fenlario.ai.AIModelManagerImpl$DeployContext:org.fenlario.ai.entity.ModelServiceInstanceGroupVO:org.fenlario.ai.message.ModelService:org.fenlario.header.core.WhileCompletion", "arg0:arg1:ms:whileCompletion", "", "void"), 1633);
    }

    static {
        ajc$preClinit();
    }
}
