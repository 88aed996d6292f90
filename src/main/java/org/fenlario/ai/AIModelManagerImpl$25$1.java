/*
 * Receives the outcome of one HTTP liveness probe sent by the check-livez-path flow step and
 * records it in state shared with the other steps. A public success or fail call first hands this
 * object to SetThreadContextAspect, then runs the AsyncBackupAspect around advice, whose closure
 * calls success_aroundBody2 or fail_aroundBody6. Those run the CompletionSingleCallAspect around
 * advice, whose closure finally reaches success_aroundBody0 or fail_aroundBody4. Both outcomes end
 * in trigger.next(), so a failed probe never aborts the flow; it only leaves an error code for the
 * done handler to judge.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$25$1 extends Completion {
    /**
     * Reference to the flow step that created this callback; nothing in this class reads it.
     */
    final AIModelManagerImpl$25 flow;

    private final ModelServiceInstanceInventory instance;
    private final FlowTrigger trigger;
    /**
     * Result object shared by the probe steps and the done handler; a successful liveness probe
     * sets its live flag.
     */
    private final AIModelManagerImpl.InstanceHealthCheckResult result;
    /**
     * Error list shared across the probe steps; a failed probe appends here instead of failing the
     * flow.
     */
    private final ErrorCodeList errorCodeList;

    AIModelManagerImpl$25$1(AIModelManagerImpl$25 flow, AsyncBackup backup, AsyncBackup[] backups, AIModelManagerImpl.InstanceHealthCheckResult result, FlowTrigger trigger, ErrorCodeList errorCodeList, ModelServiceInstanceInventory instance) {
        super(backup, backups);
        this.flow = flow;
        this.result = result;
        this.trigger = trigger;
        this.errorCodeList = errorCodeList;
        this.instance = instance;
        // Runs after every field is assigned, so the aspect is handed a fully built callback.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // Slot 0 carries this callback into the closure, which casts it back from index 0.
        Object[] args = new Object[1];
        args[0] = this;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new AIModelManagerImpl$25$1$AjcClosure3(args));
    }

    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // Slot 0 is the callback and slot 1 the error code; the closure reads them back by these
        // indexes, so the order must stay as is.
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new AIModelManagerImpl$25$1$AjcClosure7(args));
    }

    // success body, run inside the single-call advice
    static final void success_aroundBody0(AIModelManagerImpl$25$1 self) {
        // The flag is set before next() so it is already in place when the following step's skip()
        // or the done handler reads the result.
        self.result.live = true;
        self.trigger.next();
    }

    // wraps the success body with the single-call advice
    static final void success_aroundBody2(AIModelManagerImpl$25$1 self) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[1];
        args[0] = self;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
                new AIModelManagerImpl$25$1$AjcClosure1(args));
    }

    // fail body, run inside the single-call advice
    static final void fail_aroundBody4(AIModelManagerImpl$25$1 self, ErrorCode errorCode) {
        // Appends instead of calling trigger.fail, so the flow goes on to the readiness step; a
        // liveness error E leaves the causes list holding E for the done handler to report.
        self.errorCodeList.getCauses().add(errorCode);
        AIModelManagerImpl.logger.warn(String.format("model service instance[uuid: %s] is not alive, because %s", self.instance.getUuid(), errorCode));
        self.trigger.next();
    }

    // wraps the fail body with the single-call advice
    static final void fail_aroundBody6(AIModelManagerImpl$25$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = self;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
                new AIModelManagerImpl$25$1$AjcClosure5(args));
    }
}
