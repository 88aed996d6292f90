/*
 * Completion for one instance readiness check, and both paths call trigger.next exactly once.
 * success sets result.ready and advances the flow. fail appends the error to the shared
 * ErrorCodeList and logs a warning, but still advances, so a not-ready instance never fails the
 * flow here.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$37$1 extends Completion {
    final AIModelManagerImpl$37 flow;
    private final AIModelManagerImpl.InstanceHealthCheckResult result;
    private final ModelServiceInstanceInventory instance;
    private final ErrorCodeList errorCodeList;
    private final FlowTrigger trigger;

    AIModelManagerImpl$37$1(AIModelManagerImpl$37 aIModelManagerImpl$37, AsyncBackup $super, AsyncBackup[] $completions, AIModelManagerImpl.InstanceHealthCheckResult instanceHealthCheckResult, FlowTrigger flowTrigger, ErrorCodeList errorCodeList, ModelServiceInstanceInventory modelServiceInstanceInventory) {
        super($super, $completions);
        this.flow = aIModelManagerImpl$37;
        this.result = instanceHealthCheckResult;
        this.trigger = flowTrigger;
        this.errorCodeList = errorCodeList;
        this.instance = modelServiceInstanceInventory;
    }

    public void success() {
        this.result.ready = true;
        this.trigger.next();
    }

    public void fail(ErrorCode errorCode) {
        // The error goes into the caller-supplied list instead of trigger.fail, so the flow keeps
        // going. That list and the log are the only record of the failure.
        this.errorCodeList.getCauses().add(errorCode);
        AIModelManagerImpl.logger.warn(String.format("model service instance[uuid: %s] is not ready, because %s", new Object[]{this.instance.getUuid(), errorCode}));
        this.trigger.next();
    }
}
