/*
 * Starts the VM behind each instance of one model service group and then finishes through a
 * completion built from the flow trigger. run passes every instance in the group to
 * processInstance through a While loop. processInstance wraps the per-instance work in an AspectJ
 * join point and hands it to AsyncSafeAspect's around advice. The static
 * processInstance_aroundBody0 does the real work by sending a StartVmInstanceMsg over the
 * backend's bus. The static join point part is built once when the class loads and is shared by
 * every instance of the flow.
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
import org.fenlario.header.vm.StartVmInstanceMsg;

class ProcessInstancesFlow extends NoRollbackFlow {
	String __name__ = "start-vm-instances";

	private final VmModelServiceBackend backend;
	private final ModelServiceInstanceGroupVO group;

	/**
	 * Set by initJoinPoints in the static block, so it exists before any processInstance call
	 * builds a dynamic join point from it.
	 */
	private static JoinPoint.StaticPart startInstanceJoinPoint;

	static {
		initJoinPoints();
	}

	ProcessInstancesFlow(VmModelServiceBackend backend, ModelServiceInstanceGroupVO vo) {
		this.backend = backend;
		this.group = vo;
	}

	@Override
	public void run(FlowTrigger trigger, Map data) {
		// The instance list is read from the group when the flow runs, not when the flow is built.
		// Each per-instance call gets its own WhileCompletion, and the completion passed to run is
		// built from this flow's trigger.
		new While<>(group.getInstances()).each((ModelServiceInstanceVO instance, WhileCompletion whileCompletion) -> processInstance(instance, whileCompletion))
				.run(new ProcessInstanceDoneCompletion(trigger, new AsyncBackup[0], trigger));
	}

	// starting one instance runs inside the AsyncSafeAspect around advice
	private void processInstance(ModelServiceInstanceVO instance, WhileCompletion whileCompletion) {
		// The join point carries this flow as both this and target, plus the two arguments, so the
		// advice sees the same call shape as a plain processInstance call.
		JoinPoint point = Factory.makeJP(startInstanceJoinPoint, this, this, instance, whileCompletion);
		// The closure packs this, instance, whileCompletion and the join point in that order, and
		// processInstance_aroundBody0 runs only if the advice proceeds through it.
		AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new ProcessInstancesFlow$AjcClosure1(new Object[]{this, instance, whileCompletion, point}), point);
	}

	static final void processInstance_aroundBody0(ProcessInstancesFlow flow, ModelServiceInstanceVO instance,
			WhileCompletion whileCompletion, JoinPoint point) {
		// An instance without a VM UUID has nothing to start, so its loop step is marked done at
		// once and no message is sent.
		if (instance.getVmInstanceUuid() == null) {
			whileCompletion.done();
			return;
		}
		StartVmInstanceMsg msg = new StartVmInstanceMsg();
		msg.setVmInstanceUuid(instance.getVmInstanceUuid());
		// Routes the start message to the service that owns this VM, keyed by the VM's UUID.
		flow.backend.bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", msg.getVmInstanceUuid());
		// whileCompletion goes to the reply callback instead of being signalled here.
		flow.backend.bus.send(msg, new ProcessInstanceCallBack(whileCompletion, new AsyncBackup[0], whileCompletion));
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("VmModelServiceBackend.java", ProcessInstancesFlow.class);
		// Describes processInstance, with its two parameter types and names and its void return,
		// as a method-execution join point.
		startInstanceJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1002", "processInstance", "org.fenlario.ai.vm.ProcessInstancesFlow",
				"org.fenlario.ai.entity.ModelServiceInstanceVO:org.fenlario.header.core.WhileCompletion",
				"instance:whileCompletion", "", "void"), 685);
	}
}
