/*
 * Completion that reports a readiness probe through a one-element Boolean array. On success it
 * logs and sets element 0 to true; on failure it logs the instance's internal URL and leaves the
 * flag as it is. Unlike ServiceStartUpCheckCompletion, its callbacks run directly, without
 * thread-context or async-backup advice.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class ServiceInstanceReadyCompletion extends Completion {
    /**
     * Mutable holder shared with the object that created it; only index 0 is ever written.
     */
    private final Boolean[] readyInstance;

    private final ModelServiceInstanceInventory modelServiceInstance;

    ServiceInstanceReadyCompletion(RestartGroupCallBack o, org.fenlario.header.core.AsyncBackup backup,
            org.fenlario.header.core.AsyncBackup[] backups, java.lang.Boolean[] boolsarg,
            org.fenlario.ai.entity.ModelServiceInstanceInventory inventoryarg) {
        super(backup, backups);
        this.readyInstance=boolsarg;
        this.modelServiceInstance=inventoryarg;
    }

    @Override
    public void success() {
        AIModelManagerImpl.logger.info("service instance is ready");
        readyInstance[0] = true;
    }

    @Override
    public void fail(ErrorCode errorCode) {
        AIModelManagerImpl.logger.info(String.format("service instance: %s is not ready, waiting for service ready",
                modelServiceInstance.getInternalUrl()));
    }
}
