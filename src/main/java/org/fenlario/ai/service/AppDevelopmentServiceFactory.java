/*
 * Plugs the App model-service type into model-service deployment by storing an
 * ApplicationDevelopmentServiceVO, built from the instance group and marked DEPLOYING, for each
 * deployed group. It then supplies flows that mark that record DEPLOYED after deployment,
 * UNDEPLOYED on rollback, and delete it after the service is deleted. Each flow finds the record
 * through AppDevelopmentService.getAppServiceByUuid with the group's uuid. When an IAM2 project is
 * expunged, it removes every app record of the project's linked account in one SQL batch, while
 * the other project hooks report success at once.
 */
package org.fenlario.ai.service;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.fenlario.ai.entity.ApplicationDevelopmentServiceInventory;
import org.fenlario.ai.entity.ApplicationDevelopmentServiceVO;
import org.fenlario.ai.entity.DeploymentStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.app.APIDeployAppDevelopmentServiceEvent;
import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.Component;
import org.fenlario.header.core.AsyncSafe;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.message.APIEvent;
import org.fenlario.iam2.IAM2ProjectExtensionPoint;
import org.fenlario.iam2.api.APIUpdateIAM2ProjectMsg;
import org.fenlario.iam2.entity.IAM2ProjectInventory;
import org.fenlario.iam2.entity.IAM2VirtualIDInventory;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class AppDevelopmentServiceFactory implements ModelServiceFactory, Component, IAM2ProjectExtensionPoint {

    private static final CLogger logger = Utils.getSafeLogger(AppDevelopmentServiceFactory.class);
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public ModelServiceType getModelServiceType() {
        return ModelServiceType.App;
    }

    @Override
    @Transactional
    public synchronized ModelServiceInstanceGroupVO createModelService(ModelServiceInstanceGroupVO vo, AbstractAPIDeployModelServiceMsg msg) {
        ApplicationDevelopmentServiceVO app = new ApplicationDevelopmentServiceVO(vo);
        app.setDeploymentStatus(DeploymentStatus.DEPLOYING);
        // The account uuid is copied from the group explicitly after construction.
        app.setAccountUuid(vo.getAccountUuid());
        app = dbf.persistAndRefresh(app);
        return app;
    }

    @Override
    public APIEvent createModelServiceAPIEvent(ModelServiceInstanceGroupVO vo, AbstractAPIDeployModelServiceMsg msg) {
        APIDeployAppDevelopmentServiceEvent event = new APIDeployAppDevelopmentServiceEvent(msg.getId());
        // The app is looked up by the group uuid here, as the flows look it up.
        ApplicationDevelopmentServiceVO app = AppDevelopmentService.getAppServiceByUuid(vo.getUuid());
        // Reloaded so the event carries the group's stored state, not the possibly stale copy
        // handed in.
        vo = dbf.reload(vo);
        event.setInventory(ModelServiceInstanceGroupInventory.valueOf(vo));
        event.setApp(ApplicationDevelopmentServiceInventory.valueOf(app));
        return event;
    }

    @Override
    public Flow createBeforeServiceDeployedFlow(final AbstractAPIDeployModelServiceMsg msg, final ModelServiceInstanceGroupVO group) {
        // The run step only passes control on. Its rollback resets the app record to UNDEPLOYED
        // when a later step of the deploy chain fails.
        return new Flow() {
            String __name__ = "before-app-service-deployed";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                trigger.next();
            }

            @Override
            public void rollback(FlowRollback trigger, Map data) {
                ApplicationDevelopmentServiceVO app = AppDevelopmentService.getAppServiceByUuid(group.getUuid());
                // A missing record is only logged, so the rollback chain still continues to
                // earlier steps.
                if (app == null) {
                    logger.warn(String.format("ApplicationDevelopmentServiceVO[uuid: %s] not found", group.getUuid()));
                    trigger.rollback();
                    return;
                }
                // Reloaded so the status change is applied to the current stored row.
                app = dbf.reload(app);
                app.setDeploymentStatus(DeploymentStatus.UNDEPLOYED);
                dbf.update(app);
                trigger.rollback();
            }
        };
    }

    @Override
    public Flow createAfterServiceDeployedFlow(final ModelServiceInstanceGroupVO group) {
        return new Flow() {
            String __name__ = "after-app-service-deployed";
            // Holds the record found in run so rollback can reset the same one. It stays null if
            // run failed to find it, and rollback then just passes on.
            ApplicationDevelopmentServiceVO app = null;

            @Override
            public void run(FlowTrigger trigger, Map data) {
                app = AppDevelopmentService.getAppServiceByUuid(group.getUuid());
                if (app == null) {
                    // The error names the model service uuid and account uuid, although the lookup
                    // itself used the group uuid.
                    trigger.fail(
                            Platform.operr("Failed to find ApplicationDevelopmentServiceVO with modelServiceUuid: %s and accountUuid: %s",
                                    group.getModelServiceUuid(), group.getAccountUuid())
                    );
                    return;
                }
                app.setDeploymentStatus(DeploymentStatus.DEPLOYED);
                dbf.update(app);
                trigger.next();
            }

            @Override
            public void rollback(FlowRollback trigger, Map data) {
                if (app == null) {
                    trigger.rollback();
                    return;
                }
                // Reloaded because the record may have changed since run marked it DEPLOYED.
                app = dbf.reload(app);
                app.setDeploymentStatus(DeploymentStatus.UNDEPLOYED);
                dbf.update(app);
                trigger.rollback();
            }
        };
    }

    @Override
    public Flow createAfterServiceDeletedFlow(final ModelServiceInstanceGroupVO group) {
        // A NoRollbackFlow, so a removed app record is not restored if later steps of the deletion
        // chain fail.
        return new NoRollbackFlow() {
            String __name__ = "delete-app-service";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                ApplicationDevelopmentServiceVO app = AppDevelopmentService.getAppServiceByUuid(group.getUuid());
                // Unlike the before-deploy rollback, a missing record here fails the flow instead
                // of being skipped.
                if (app == null) {
                    trigger.fail(
                            Platform.operr("Failed to find ApplicationDevelopmentServiceVO with modelServiceUuid: %s and accountUuid: %s",
                                    group.getModelServiceUuid(), group.getAccountUuid())
                    );
                    return;
                }
                dbf.remove(app);
                trigger.next();
            }
        };
    }

    /**
     * Only beforeExpungeProject does work among the IAM2 project hooks. The others call
     * completion.success() immediately, so they never block project operations.
     */
    @AsyncSafe
    @Override
    public void afterCreate(IAM2ProjectInventory project, Completion completion) {
        // default behavior
        completion.success();
    }
    @AsyncSafe
    @Override
    public void beforeUpdate(APIUpdateIAM2ProjectMsg msg, IAM2ProjectInventory project, Completion completion) {
        // default behavior
        completion.success();
    }

    @AsyncSafe
    @Override
    public void rollbackUpdate(APIUpdateIAM2ProjectMsg msg, IAM2ProjectInventory project, Completion completion) {
        // default behavior
        completion.success();
    }

    @AsyncSafe
    @Override
    public void beforeExpungeProject(IAM2ProjectInventory project, Completion completion) {
        // Selection is by the project's linked account uuid, so every app record owned by that
        // account goes, whichever group it belongs to.
        List<ApplicationDevelopmentServiceVO> apps = AppDevelopmentService.getAppServiceByAccount(project.getLinkedAccountUuid());
        // All removals run in one SQL batch before success is reported, so expunging continues
        // only after the app records are gone.
        new AppServiceRemovalBatch(apps).execute();
        completion.success();
    }

    @AsyncSafe
    @Override
    public void beforeAddIam2VirtualIdsToProject(IAM2ProjectInventory project, List<IAM2VirtualIDInventory> vidInventories, Completion completion) {
        // default behavior
        completion.success();
    }

    @AsyncSafe
    @Override
    public void beforeRemoveIam2VirtualIdsFromProject(IAM2ProjectInventory project, List<String> usernames, Completion completion) {
        // default behavior
        completion.success();
    }


    /**
     * The component keeps no resources, so start and stop just report success.
     */
    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    /**
     * Deletes a fixed list of app records inside one SQLBatch. An empty list runs no removals.
     */
    private class AppServiceRemovalBatch extends SQLBatch {
        private final List<ApplicationDevelopmentServiceVO> apps;

        AppServiceRemovalBatch(List<ApplicationDevelopmentServiceVO> apps) {
            this.apps = apps;
        }

        @Override
        protected void scripts() {
            // Each record is removed through the batch's own remove, in list order.
            apps.forEach(this::remove);
        }
    }
}
