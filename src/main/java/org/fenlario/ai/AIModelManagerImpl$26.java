/*
 * Flow step that probes an instance's readiness path over HTTP and hands the outcome to a $26$1
 * callback, which updates the shared result or error list and then advances the flow.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$26 extends NoRollbackFlow {
    String __name__ = "check-readyz-path";

    final AIModelManagerImpl manager;
    private final ModelServiceInstanceInventory instance;
    private final AIModelManagerImpl.InstanceHealthCheckResult result;
    private final String redirectIP;
    private final ErrorCodeList errorCodeList;

    AIModelManagerImpl$26(AIModelManagerImpl manager, ModelServiceInstanceInventory instance, AIModelManagerImpl.InstanceHealthCheckResult result, String redirectIP, ErrorCodeList errorCodeList) {
        this.manager = manager;
        this.instance = instance;
        this.result = result;
        this.redirectIP = redirectIP;
        this.errorCodeList = errorCodeList;
    }

    /**
     * Skips when the instance has no ready path (null or empty), or when result.anySuccess()
     * already holds, for example after the liveness probe set live, so no second request is sent.
     */
    public boolean skip(Map data) {
        if (instance.getReadyPath() == null || instance.getReadyPath().isEmpty()) {
            return true;
        }
        return result.anySuccess();
    }

    public void run(FlowTrigger trigger, Map data) {
        String readyzUrl = manager.buildHealthCheckUrl(redirectIP, instance.getUuid(), instance.getReadyPath());

        // The trigger is passed twice: as the callback's backup in the Completion constructor and
        // as the trigger the callback advances.
        manager.checkService(readyzUrl,
                new AIModelManagerImpl$26$1(this, trigger, new AsyncBackup[0], result, trigger, errorCodeList, instance));
    }
}
