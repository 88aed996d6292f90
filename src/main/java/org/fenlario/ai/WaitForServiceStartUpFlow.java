/*
 * Workflow step that marks a model service group as booting up, then polls its first instance
 * until that instance is alive or a boot-up budget in seconds runs out. Each round reloads the
 * group to notice deletion and calls parent.isAlive with a ServiceStartUpCheckCompletion that
 * shares a one-element ready flag. It then sleeps for the configured interval and stops once the
 * elapsed wall-clock time passes the budget. A ready instance turns the group Running; otherwise
 * the result depends on the model-service-mode tag and on whether the group vanished. Each path
 * ends the trigger once, through next or fail.
 */
package org.fenlario.ai;

import java.util.concurrent.TimeUnit;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.core.Platform;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;

class WaitForServiceStartUpFlow extends NoRollbackFlow {
    private final AIModelManagerImpl parent;

    private final String groupUuid;

    /**
     * Budget in seconds; it bounds both the loop counter and the elapsed-time check.
     */
    private final int serviceBootUptime;

    private final ModelCenterVO modelCenter;

    WaitForServiceStartUpFlow(org.fenlario.ai.AIModelManagerImpl parent, java.lang.String stringarg,
            int intarg, org.fenlario.ai.entity.ModelCenterVO modelCenterarg) {
        super();
        this.parent=parent;
        this.groupUuid=stringarg;
        this.serviceBootUptime=intarg;
        this.modelCenter=modelCenterarg;
    }

    String __name__ = "waiting-for-service-start-up";

    public void run(final org.fenlario.header.core.workflow.FlowTrigger trigger, java.util.Map data) {
        // A group that is missing at the start fails the step; one that disappears later is
        // handled after the loop.
        ModelServiceInstanceGroupVO modelServiceInstanceGroup = parent.dbf.findByUuid(groupUuid, ModelServiceInstanceGroupVO.class);
        if (modelServiceInstanceGroup == null) {
            trigger.fail(Platform.operr("model service instance group[uuid: %s] not found, skip waiting-for-service-start-up flow", groupUuid));
            return;
        }

        if (modelServiceInstanceGroup.getInstances().isEmpty()) {
            AIModelManagerImpl.logger.debug(String.format("model service instance group[uuid: %s] has no instance, skip waiting-for-service-start-up flow", groupUuid));
            trigger.next();
            return;
        }

        // Saved before polling, so the group reads ServiceBootingUp while the checks run, and it
        // stays that way if the loop times out without the tag.
        modelServiceInstanceGroup.setStatus(ModelServiceInstanceGroupStatus.ServiceBootingUp);
        parent.dbf.update(modelServiceInstanceGroup);

        // Only the first instance in the group's collection is probed.
        ModelServiceInstanceVO modelServiceInstanceVO = modelServiceInstanceGroup.getInstances().stream().findFirst().orElse(null);
        if (modelServiceInstanceVO == null) {
            AIModelManagerImpl.logger.debug(String.format("model service instance group[uuid: %s] has no instance, skip waiting-for-service-start-up flow", groupUuid));
            trigger.next();
            return;
        }

        ModelServiceInstanceInventory modelServiceInstance = new ModelServiceInstanceInventory(modelServiceInstanceVO);
        // With an interval of 0 the counter never advances, so only the elapsed-time check ends
        // the loop.
        Integer serviceStartupCheckInterval = AIGlobalConfig.SERVICE_STARTUP_CHECK_INTERVAL_SECONDS.value(Integer.class);
        Boolean[] readyInstance = new Boolean[] { false };
        ErrorCode unexpectedError = null;
        long startTime = parent.zTimer.getCurrentTimeMillis();
        // Example: a budget of 60 and an interval of 10 give at most six probes, at i = 0, 10,
        // ..., 50, each followed by a 10 second sleep.
        for (int i = 0;i < serviceBootUptime;i += serviceStartupCheckInterval) {
            ModelServiceInstanceGroupVO latestModelServiceInstanceGroup = parent.dbf.findByUuid(groupUuid, ModelServiceInstanceGroupVO.class);
            if (latestModelServiceInstanceGroup == null) {
                unexpectedError = Platform.operr("model service instance group[uuid: %s] not found, break waiting-for-service-start-up aliveness check", groupUuid);
                break;
            }

            parent.isAlive(modelServiceInstance, modelCenter.getManagementIp(),
                    new ServiceStartUpCheckCompletion(this, trigger, new AsyncBackup[0], readyInstance, modelServiceInstance));
            // The flag is read right after isAlive returns, so only a callback that has already
            // run counts for this round.
            if (readyInstance[0]) {
                AIModelManagerImpl.logger.debug(String.format("service instance: %s is ready, update model service instance group status to running", modelServiceInstance.getInternalUrl()));
                // Status is written through the group loaded at the start; the reloaded copy
                // serves only as an existence check.
                modelServiceInstanceGroup.setStatus(ModelServiceInstanceGroupStatus.Running);
                parent.dbf.update(modelServiceInstanceGroup);
                trigger.next();
                return;
            }

            try {
                TimeUnit.SECONDS.sleep(serviceStartupCheckInterval);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. Later sleeps then throw at once, so the remaining
                // rounds run without waiting until the counter or the time check ends the loop.
                Thread.currentThread().interrupt();
            }

            long endTime = parent.zTimer.getCurrentTimeMillis();
            // Example: a budget of 60 means 60000 ms; the long multiplier keeps large budgets from
            // overflowing int.
            if (endTime - startTime > (serviceBootUptime * 1000L)) {
                AIModelManagerImpl.logger.warn(String.format("service instance is not ready in %s seconds, please adjust service startup time",
                        serviceBootUptime));
                break;
            }
        }

        // This check comes before unexpectedError. With the tag set, even a vanished group ends
        // the flow successfully; a group that still exists gets status Unknown.
        if (AISystemTags.MODEL_SERVICE_MODE.hasTag(groupUuid)) {
            if (unexpectedError == null) {
                modelServiceInstanceGroup.setStatus(ModelServiceInstanceGroupStatus.Unknown);
                parent.dbf.update(modelServiceInstanceGroup);
            }
            AIModelManagerImpl.logger.info(String.format("service: %s is not ready, but debug mode is set, do not fail this deployment, update model service instance group status to unknown", groupUuid));
            trigger.next();
            return;
        }

        // Without the tag, a group that vanished during polling fails the step.
        if (unexpectedError != null) {
            AIModelManagerImpl.logger.debug(String.format("service group[uuid: %s], maybe the group is deleted or rollback due to some reason, mark deploy as failure. Because %s",
                    groupUuid, unexpectedError));
            trigger.fail(unexpectedError);
            return;
        }


        // A plain timeout still lets the workflow go on, and the group keeps the ServiceBootingUp
        // status set before polling.
        AIModelManagerImpl.logger.debug(String.format("service is not ready in %s seconds, please adjust service startup time",
                serviceBootUptime));
        trigger.next();
    }
}
