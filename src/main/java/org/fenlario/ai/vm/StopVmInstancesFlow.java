/*
 * Flow step that sends a stop request for each instance in a model service instance group and
 * moves on only once the loop completes. run drives a While over the group's instances, and each
 * item goes through stopInstance inside AsyncSafeAspect's around advice. stopInstance_aroundBody0
 * either skips the item or sends a StopVmInstanceMsg whose StopVmCallBack reports to the loop, and
 * StopVmDoneCompletion then calls next or fail on the trigger.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.StopVmInstanceMsg;

class StopVmInstancesFlow extends NoRollbackFlow {
    String __name__ = "stop-vm-instances";
    final VmModelServiceBackend backend;
    private final ModelServiceInstanceGroupVO group;
    /**
     * Static join point describing stopInstance's execution. The static block sets it through
     * initStaticParts when the class loads, before any stopInstance call builds a join point from
     * it.
     */
    private static JoinPoint.StaticPart stopInstanceStaticPart;

    static {
        initStaticParts();
    }

    StopVmInstancesFlow(VmModelServiceBackend backend, ModelServiceInstanceGroupVO vo) {
        this.backend = backend;
        this.group = vo;
    }
    
    @Override
    public void run(FlowTrigger trigger, Map data) {
        // The trigger serves as the async backup of the done completion, and the completion also
        // receives the trigger it will call next or fail on.
        new While<>(group.getInstances()).each((instance, whileCompletion) -> {
                    stopInstance(instance, whileCompletion);
                }
        ).run(new StopVmDoneCompletion(trigger, new AsyncBackup[0], trigger));
    }

    private void stopInstance(ModelServiceInstanceVO instance, WhileCompletion whileCompletion) {
        JoinPoint point = Factory.makeJP(stopInstanceStaticPart, this, this, instance, whileCompletion);
        // the body runs inside the async-safe advice
        AsyncSafeAspect aspect = AsyncSafeAspect.aspectOf();
        Object[] os = new Object[4];
        os[0] = this;
        os[1] = instance;
        os[2] = whileCompletion;
        os[3] = point;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new StopVmInstancesFlow$AjcClosure1(os),
                point);
    }

    static final void stopInstance_aroundBody0(StopVmInstancesFlow flow, ModelServiceInstanceVO instance,
            WhileCompletion whileCompletion, JoinPoint point) {
        // An instance with no VM UUID has nothing to stop, so it counts as done at once. Without
        // the return, a message with a null UUID would also be sent.
        if (instance.getVmInstanceUuid() == null) {
            whileCompletion.done();
            return;
        }

        StopVmInstanceMsg msg = new StopVmInstanceMsg();
        msg.setVmInstanceUuid(instance.getVmInstanceUuid());
        msg.setStopHA(true);
        flow.backend.bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", msg.getVmInstanceUuid());
        flow.backend.bus.send(msg, new StopVmCallBack(whileCompletion, new AsyncBackup[0], whileCompletion));
    }

    private static void initStaticParts() {
        Factory factory = new Factory("VmModelServiceBackend.java", StopVmInstancesFlow.class);
        stopInstanceStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "stopInstance", "org.fenlario.ai.vm.StopVmInstancesFlow",
                "org.fenlario.ai.entity.ModelServiceInstanceVO:org.fenlario.header.core.WhileCompletion",
                "instance:whileCompletion", "", "void"), 646);
    }
}
