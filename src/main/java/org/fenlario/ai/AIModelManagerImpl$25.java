/*
 * Flow step that probes an instance's liveness path over HTTP and hands the outcome to a $25$1
 * callback, which updates the shared result or error list and then advances the flow.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$25 extends NoRollbackFlow {
    String __name__ = "check-livez-path";

    final AIModelManagerImpl manager;
    private final ModelServiceInstanceInventory instance;
    private final AIModelManagerImpl.InstanceHealthCheckResult result;
    private final String redirectIP;
    private final ErrorCodeList errorCodeList;

    AIModelManagerImpl$25(AIModelManagerImpl manager, ModelServiceInstanceInventory instance, AIModelManagerImpl.InstanceHealthCheckResult result, String redirectIP, ErrorCodeList errorCodeList) {
        this.manager = manager;
        this.instance = instance;
        this.result = result;
        this.redirectIP = redirectIP;
        this.errorCodeList = errorCodeList;
    }

    /**
     * Skips the probe when the instance has no live path (null or empty), or when
     * result.anySuccess() already holds, so no request is sent once the shared result counts as a
     * success.
     */
    public boolean skip(Map data) {
        if (instance.getLivePath() == null || instance.getLivePath().isEmpty()) {
            return true;
        }
        return result.anySuccess();
    }

    public void run(FlowTrigger trigger, Map data) {
        String livezUrl = manager.buildHealthCheckUrl(redirectIP, instance.getUuid(), instance.getLivePath());

        // The trigger is passed twice: as the callback's backup in the Completion constructor and
        // as the trigger the callback advances.
        manager.checkService(livezUrl,
                new AIModelManagerImpl$25$1(this, trigger, new AsyncBackup[0], result, trigger, errorCodeList, instance));
    }
}
