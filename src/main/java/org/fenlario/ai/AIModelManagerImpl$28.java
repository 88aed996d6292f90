/*
 * Flow done handler that turns the shared probe state into one answer for the caller's Completion.
 * It runs after the liveness and readiness steps have each probed, or been skipped, and advanced
 * the flow. It reads the result flags and the accumulated error list and calls success or fail
 * exactly once in each branch. Thread-context and async backup advice wrap the handler just as
 * they wrap the probe callbacks.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$28 extends FlowDoneHandler {
    final AIModelManagerImpl manager;
    /**
     * Same result object the probe callbacks mark as live or ready.
     */
    private final AIModelManagerImpl.InstanceHealthCheckResult result;
    private final ModelServiceInstanceInventory instance;
    private final Completion completion;
    /**
     * Same error list the probe callbacks append to on failure.
     */
    private final ErrorCodeList errorCodeList;

    AIModelManagerImpl$28(AIModelManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, AIModelManagerImpl.InstanceHealthCheckResult result, ModelServiceInstanceInventory instance, Completion completion, ErrorCodeList errorCodeList) {
        super(backup, backups);
        this.manager = manager;
        this.result = result;
        this.instance = instance;
        this.completion = completion;
        this.errorCodeList = errorCodeList;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // Slot 0 is the handler and slot 1 the flow data, matching the indexes the closure reads.
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new AIModelManagerImpl$28$AjcClosure1(args));
    }

    // handler body, run inside the async backup advice
    static final void handle_aroundBody0(AIModelManagerImpl$28 self, Map data) {
        // A success recorded by either probe wins, even if the other probe added an error to the
        // list.
        if (self.result.anySuccess()) {
            AIModelManagerImpl.logger.debug(String.format("model service instance[uuid: %s] is alive or ready, because live: %s, ready: %s", self.instance.getUuid(), self.result.live, self.result.ready));
            self.completion.success();
        } else if (!self.errorCodeList.getCauses().isEmpty()) {
            // If the liveness probe failed with code E and the readiness step was skipped for an
            // empty path, nothing reports success, the list holds E, and the message embeds the
            // list's toString().
            self.completion.fail(Platform.operr("model service instance[uuid: %s] is not alive and not ready, because %s", self.instance.getUuid(), self.errorCodeList.toString()));
        } else {
            // Reached when no success is reported and no cause was recorded, for example when both
            // steps were skipped because neither path is set.
            self.completion.fail(Platform.operr("model service instance[uuid: %s] is not alive and not ready, but no error code found", self.instance.getUuid()));
        }
    }
}
