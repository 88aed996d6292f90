/*
 * Handles deletion of model service instance groups, prepares the config used to deploy a model
 * service, and routes incoming API messages to per-type handlers. Deleting a group runs as a flow
 * chain: collect the group's instances, remove their stored artifacts, run any type-specific
 * cleanup flow, then remove the group's link rows and the group row and reply. Deployment loads
 * the model service and an optional model. It then merges the service's stored yaml with the
 * user's datasets, environment variables, startup parameters, port and boot time into one config.
 * The database facade and cloud bus fields are shared by every path for lookups and replies.
 */
package org.fenlario.ai;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO_;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.entity.ModelVO_;
import org.fenlario.ai.message.APIAddModelCenterMsg;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.APIBindModelToServiceMsg;
import org.fenlario.ai.message.APICloneModelServiceMsg;
import org.fenlario.ai.message.APICreateDatasetMsg;
import org.fenlario.ai.message.APIDeleteDatasetMsg;
import org.fenlario.ai.message.APIDeleteDatasetsMsg;
import org.fenlario.ai.message.APIDeleteModelCenterMsg;
import org.fenlario.ai.message.APIDeleteModelEvaluationTaskMsg;
import org.fenlario.ai.message.APIDeleteModelEvaluationTasksMsg;
import org.fenlario.ai.message.APIDeleteModelMsg;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupsMsg;
import org.fenlario.ai.message.APIDeleteModelServiceMsg;
import org.fenlario.ai.message.APIDeleteModelsMsg;
import org.fenlario.ai.message.APIDeployDistributedModelServiceMsg;
import org.fenlario.ai.message.APIGetMaaSUsageMsg;
import org.fenlario.ai.message.APIGetModelCenterServicesMsg;
import org.fenlario.ai.message.APIRestartModelServiceGroupsMsg;
import org.fenlario.ai.message.APISyncAINginxConfigurationMsg;
import org.fenlario.ai.message.APIUnbindModelFromServiceMsg;
import org.fenlario.ai.message.APIUpdateDatasetMsg;
import org.fenlario.ai.message.APIUpdateDatasetsMsg;
import org.fenlario.ai.message.APIUpdateModelCenterMsg;
import org.fenlario.ai.message.APIUpdateModelEvaluationTaskMsg;
import org.fenlario.ai.message.APIUpdateModelMsg;
import org.fenlario.ai.message.APIUpdateModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupReply;
import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.ai.message.ModelService;
import org.fenlario.ai.service.ModelServiceFactory;
import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

public class AIModelManagerImpl extends AbstractService implements AIModelManager, ManagementNodeChangeListener, ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint, ReportQuotaExtensionPoint, PrepareDbInitialValueExtensionPoint {

    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);

    /**
     * Injected facade used for uuid lookups and row removal; the Q and SQL builders are used next
     * to it for filtered queries and bulk hard deletes.
     */
    @Autowired
    protected DatabaseFacade dbf;

    /**
     * Injected bus on which every handler here sends its reply, error replies included, and to
     * which unrecognised API messages are handed.
     */
    @Autowired
    protected CloudBus bus;

    /**
     * Replies to the caller once on each of its three paths; the paths differ in how much cleanup
     * is done before that reply.
     */
    final void doDeleteModelServiceInstanceGroup(DeleteModelServiceInstanceGroupMsg msg) {
        // The same reply object serves every path, and it only gets an error set in the chain's
        // error handler.
        DeleteModelServiceInstanceGroupReply reply = new DeleteModelServiceInstanceGroupReply();

        // A missing row is treated as already deleted, so repeating the message gives a success
        // reply rather than an error.
        ModelServiceInstanceGroupVO groupVO = dbf.findByUuid(msg.getUuid(), ModelServiceInstanceGroupVO.class);
        if (groupVO == null) {
            logger.debug(String.format("replay success that the model service group[uuid: %s] maybe already deleted", msg.getUuid()));
            bus.reply(msg, reply);
            // The scrape config is still removed in this case, keyed by the message uuid because
            // there is no row to read the uuid from.
            deleteScrapeConfig(msg.getUuid());
            return;
        }

        // With no instances there is nothing to tear down, so the group is removed directly
        // without building a flow chain.
        if (CollectionUtils.isEmpty(groupVO.getInstances())) {
            // Dataset and model-service link rows are hard-deleted before the group row itself,
            // the same order the chain's done handler uses.
            SQL.New(ModelServiceGroupDatasetRefVO.class)
                    .eq(ModelServiceGroupDatasetRefVO_.modelServiceInstanceGroupUuid, groupVO.getUuid()).hardDelete();
            SQL.New(ModelServiceGroupModelServiceRefVO.class)
                    .eq(ModelServiceGroupModelServiceRefVO_.modelServiceInstanceGroupUuid, groupVO.getUuid()).hardDelete();
            dbf.remove(groupVO);
            bus.reply(msg, reply);
            deleteScrapeConfig(groupVO.getUuid());
            return;
        }

        // Finds which model center holds the group's model, which tells the chain where the
        // instance artifacts are stored.
        String modelCenterUuid = Q.New(ModelVO.class)
                .select(ModelVO_.modelCenterUuid)
                .eq(ModelVO_.uuid, groupVO.getModelUuid())
                .findValue();

        ModelCenterVO modelCenterVO;
        // When the model has no center, or no model row matches, the first model center row the
        // query returns is used instead.
        if (modelCenterUuid == null) {
            modelCenterVO = Q.New(ModelCenterVO.class).limit(1).find();
        } else {
            modelCenterVO = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, modelCenterUuid).find();
        }

        // ModelServiceType.valueOf throws IllegalArgumentException if the stored type string
        // matches no constant, so an unknown stored type ends this method with an exception
        // instead of a reply.
        ModelServiceFactory factory = getFactoryByModelServiceType(ModelServiceType.valueOf(groupVO.getModelServiceType()));

        new BentoBasedModelStorageBackend(modelCenterVO);
        // Filled by the first flow and read by the second; a plain list is enough because the
        // chain runs its flows one after another.
        List<ModelInstanceBundle> instanceBundles = new ArrayList<>();

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("delete-model-service-instance-group-flows");

        // Each step is a NoRollbackFlow, so a later failure does not undo earlier steps and a
        // failed chain goes straight to the error handler.
        chain.then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                deleteGroupInstances(groupVO, new ReturnValueCompletion<List<ModelInstanceBundle>>(trigger) {
                    @Override
                    public void success(List<ModelInstanceBundle> returnValue) {
                        // Example: a group with instances i1 and i2 yields two bundles, and the
                        // next flow deletes artifact i1 and then i2.
                        instanceBundles.addAll(returnValue);
                        trigger.next();
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        trigger.fail(errorCode);
                    }
                });
            }
        });

        chain.then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                // Under unit tests no storage backend is contacted, so artifact removal is skipped
                // and the chain moves on.
                if (CoreGlobalProperty.UNIT_TEST_ON) {
                    trigger.next();
                    return;
                }

                BentoBasedModelStorageBackend modelStorageBackend = new BentoBasedModelStorageBackend(modelCenterVO);
                // Artifacts are keyed by instance uuid, and each bundle's artifact is deleted in
                // list order before the chain continues.
                instanceBundles.forEach(each -> {
                   modelStorageBackend.deleteArtifact(each.getInstanceUuid());
                });

                trigger.next();
            }
        });

        // The type-specific cleanup flow is appended last, only when a factory exists and returns
        // a flow, so it runs after the artifacts are gone.
        if (factory != null) {
            Flow f = factory.createAfterServiceDeletedFlow(groupVO);
            if (f != null) {
                chain.then(f);
            }
        }

        chain.done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                // The row is removed only when every flow has succeeded. A failed chain leaves it
                // in place for a later retry. Its link rows go first, as they restrict its delete.
                SQL.New(ModelServiceGroupDatasetRefVO.class)
                        .eq(ModelServiceGroupDatasetRefVO_.modelServiceInstanceGroupUuid, groupVO.getUuid()).hardDelete();
                SQL.New(ModelServiceGroupModelServiceRefVO.class)
                        .eq(ModelServiceGroupModelServiceRefVO_.modelServiceInstanceGroupUuid, groupVO.getUuid()).hardDelete();
                dbf.remove(groupVO);
                // The reply goes out after the rows are gone, so a caller that sees success finds
                // no group row.
                bus.reply(msg, reply);
                deleteScrapeConfig(groupVO.getUuid());
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                // On any flow failure the error goes back in the reply, and the group row, its
                // link rows and its scrape config are all kept.
                reply.setError(errCode);
                bus.reply(msg, reply);
            }
        }).start();
    }

    /**
     * Builds one bundle per instance of the group and sets only the instance uuid, leaving
     * internalUrl unset. It completes synchronously with success and never fails, so the chain's
     * first flow always advances. It is protected, so a subclass can change how instances are
     * gathered, but it must still call the completion once.
     */
    protected void deleteGroupInstances(ModelServiceInstanceGroupVO groupVO, ReturnValueCompletion<List<ModelInstanceBundle>> completion) {

        List<ModelInstanceBundle> modelInstanceBundles = new ArrayList<>();
        groupVO.getInstances().forEach(each -> {
            ModelInstanceBundle bundle = new ModelInstanceBundle();
            bundle.setInstanceUuid(each.getUuid());
            modelInstanceBundles.add(bundle);
        });

        completion.success(modelInstanceBundles);
    }

    /**
     * Loads the dataset rows for the given uuids, and a null or empty uuid list returns an empty
     * list without a query. Uuids with no matching row are absent from the result, so the result
     * can be shorter than the input.
     */
    private List getDatasetsFromUuids(List<String> datasetUuids) {
        if (datasetUuids == null || datasetUuids.isEmpty()) {
            return Collections.emptyList();
        }
        List<DatasetVO> datasetVOS = Q.New(DatasetVO.class).in(ResourceVO_.uuid, datasetUuids).list();
        if (datasetVOS == null || datasetUuids.isEmpty()) {
            return Collections.emptyList();
        } else {
            return datasetVOS;
        }
    }

    /**
     * Example: uuid g1 gives model-service-group-g1.
     */
    final String modelServiceGroupSyncId(String uuid) {
        return String.format("model-service-group-%s", uuid);
    }

    /**
     * Runs the deploy and answers with a plain MessageReply, which carries the error code if the
     * deploy failed.
     */
    private void handle(DeployModelServiceMsg msg) {
        MessageReply reply = new MessageReply();

        doDeployModelServices(msg, new Completion(msg) {
            @Override
            public void success() {
                bus.reply(msg, reply);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                reply.setError(errorCode);
                bus.reply(msg, reply);
            }
        });
    }

    /**
     * Per-deployment options, created fresh for each DeployModelServiceMsg and passed down to
     * doDeployModelService.
     */
    static class DeployContext {
        boolean skipWaitForServiceReady;
    }

    /**
     * Pairs an instance uuid with its internal url; on the delete path here only the uuid is
     * filled, and it is used to delete artifacts.
     */
    public static class ModelInstanceBundle {
        private String instanceUuid;
        private String internalUrl;

        public String getInstanceUuid() {
            return instanceUuid;
        }

        public void setInstanceUuid(String instanceUuid) {
            this.instanceUuid = instanceUuid;
        }

        public String getInternalUrl() {
            return internalUrl;
        }

        public void setInternalUrl(String internalUrl) {
            this.internalUrl = internalUrl;
        }
    }

    /**
     * Fails with an operation error when the url is null or empty, and otherwise succeeds at once
     * without contacting the url.
     */
    private void checkService(String url, Completion completion) {
        if (StringUtils.isEmpty(url)) {
            completion.fail(Platform.operr("the service url to check is empty"));
            return;
        }

        completion.success();
    }

    /**
     * Builds the instance's health url from the redirect ip and the /health path and passes it to
     * checkService, so the completion fails only when that url comes out empty.
     */
    public void isAlive(ModelServiceInstanceInventory instance, String redirectIP, Completion completion) {
        String healthUrl = buildHealthCheckUrl(redirectIP, instance.getUuid(), "/health");
        checkService(healthUrl, completion);
    }

    final String buildHealthCheckUrl(String redirectIP, String instanceUuid, String healthPath) {
        // Unit tests point at a local mock on port 8989 and ignore the ip and the instance uuid,
        // but a null redirectIP still throws.
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            if (redirectIP == null) {
                throw new IllegalArgumentException("no redirect ip for unit test");
            }

            return String.format("http://127.0.0.1:8989%s%s",
                    AIConstants.UT_MOCK_PATH_PREFIX,
                    healthPath);
        } else {
            return String.format("http://%s:%s/%s%s",
                    redirectIP,
                    AIGlobalConfig.AGENT_MODEL_SERVICE_NGINX_LISTEN_PORT.value(Integer.class),
                    instanceUuid,
                    healthPath
            );
        }
    }

    /**
     * Parses the service's stored yaml and overlays values from the service row, the model and the
     * user's input. It writes the result back into the service inventory's yaml and returns the
     * parsed object. It throws OperationFailureException when the yaml parses to null.
     */
    private AIConfigYaml buildModelServiceYaml(ModelServiceInventory service, ModelInventory model, ModelService modelServiceFromUserInput, String groupUuid, String modelStorageUrl) {
        String yamlContent = service.getYaml();
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("before model deployment, list model service yaml: %s", service.getYaml()));
        }
        AIConfigYaml yaml = AIConfigYaml.fromYaml(yamlContent);
        if (yaml == null) {
            throw new OperationFailureException(Platform.operr("unexpected content: %s service's yaml parsed as null", yamlContent));
        }

        // Only the first service entry is edited; an empty service list gets one new entry so the
        // later settings have a target.
        AIConfigYaml.Service service1;
        if (yaml.getServices().isEmpty()) {
            service1 = new AIConfigYaml.Service();
            yaml.setServices(Collections.singletonList(service1));
        } else {
            service1 = yaml.getServices().get(0);
        }

        service1.setInstallPath(service.getInstallPath());
        service1.setStartCommand(service.getStartCommand());

        // Environment parameters already in the stored yaml are applied first, and only keys that
        // map to a known AIModelServiceEnvironments value change the service.
        if (yaml.getEnvironmentParameters() != null) {
            yaml.getEnvironmentParameters().forEach((k, v) -> {
                AIModelServiceEnvironments amse = AIModelServiceEnvironments.fromString(k);
                if (amse != null) {
                    amse.applyToService(service1, v);
                }
            });
        }

        List<DatasetVO> datasetVOS = getDatasetsFromUuids(modelServiceFromUserInput.getDatasetUuids());
        // Each dataset found is added to the yaml by its name and install path.
        if (!datasetVOS.isEmpty()) {
            datasetVOS.forEach(item -> {
                yaml.addDataset(item.getName(), item.getInstallPath());
            });
        }

        // User variables are applied after the stored ones, so they win. Example: stored X=a and
        // user X=b leaves the service with b. Each user variable is also recorded as an
        // environment parameter of the yaml.
        if (modelServiceFromUserInput.getEnvironmentVariables() != null) {
            for (AIModelServiceEnvironments e : AIModelServiceEnvironments.values()) {
                String envVarValue = modelServiceFromUserInput.getEnvironmentVariables().get(e.toString());
                if (envVarValue != null) {
                    e.applyToService(service1, envVarValue);
                }
            }

            modelServiceFromUserInput.getEnvironmentVariables().forEach((k, v) -> {
                yaml.addEnvironmentParameter(k, v);
            });
        }

        if (modelServiceFromUserInput.getStartupParameters() != null) {
            modelServiceFromUserInput.getStartupParameters().forEach((k, v) -> {
                yaml.addStartupParameter(k, v);
            });
        }

        // A user port replaces the whole port list with that single port.
        if (modelServiceFromUserInput.getPort() != null) {
            service1.setPorts(Collections.singletonList(Integer.valueOf(modelServiceFromUserInput.getPort())));
        }

        if (modelServiceFromUserInput.getServiceBootUptime() != null) {
            service1.setServiceBootupTime(modelServiceFromUserInput.getServiceBootUptime());
        }

        if (service.getFramework() != null){
            yaml.setFramework(service.getFramework());
        }

        // A null model, or one with an empty name, adds no model entry.
        if (model != null) {
            if (!StringUtils.isEmpty(model.getName())) {
                yaml.addModel(model.getName(), model.getInstallPath());
            } else {
                logger.trace("model name is empty, skip add model to yaml");
            }
        }

        // A new instance uuid is drawn on each call while the yaml uuid is the group uuid, so
        // repeated builds for one group share the group uuid but differ in instance uuid.
        String instanceUuid = Platform.getUuid();
        yaml.setUuid(groupUuid);
        yaml.setInstanceUuid(instanceUuid);

        // A mount path is added only for a non-null, non-empty storage url.
        if (modelStorageUrl != null && !modelStorageUrl.isEmpty()){
            yaml.addMountPath(modelStorageUrl);
        }

        // Model classification tags are read from the system tags on the group uuid.
        List<String> modelClassification = AISystemTags.AI_MODEL_CLASSIFICATION.getTags(groupUuid);
        yaml.setModelTags((ArrayList<String>) modelClassification);

        // A serialisation error is logged together with the object as JSON and then rethrown, so
        // the caller still sees the failure.
        try {
            service.setYaml(yaml.toYaml());
        } catch (Exception e) {
            logger.debug(String.format("Failed to convert AIConfigYaml to YAML: %s, current content: %s",
                    e.getMessage(), JSONObjectUtil.toJsonString(yaml)));
            throw e;
        }

        if (logger.isTraceEnabled()) {
            logger.trace(String.format("after buildModelServiceYaml, list model service yaml: %s", service.getYaml()));
        }

        return yaml;
    }

    /**
     * Fails the completion when the model service row is missing. A null model uuid or a missing
     * model row only means the yaml gets no model entry. The yaml is built with no storage url, so
     * no mount path is added, and success follows directly.
     */
    private void doDeployModelService(ModelService modelService, DeployContext context, String groupUuid, Completion completion) {
        ModelServiceVO modelServiceVO = dbf.findByUuid(modelService.getModelServiceUuid(), ModelServiceVO.class);
        if (modelServiceVO == null) {
            completion.fail(Platform.operr("cannot find model service[uuid: %s]", modelService.getModelServiceUuid()));
            return;
        }

        ModelVO modelVO = modelService.getModelUuid() == null ? null : dbf.findByUuid(modelService.getModelUuid(), ModelVO.class);
        ModelInventory model = modelVO == null ? null : ModelInventory.valueOf(modelVO);

        buildModelServiceYaml(ModelServiceInventory.valueOf(modelServiceVO), model, modelService, groupUuid, null);
        completion.success();
    }

    /**
     * Handles the single model service carried by the message, with a new context each time.
     */
    private void doDeployModelServices(DeployModelServiceMsg deployModelServiceMsg, Completion completion) {
        DeployContext context = new DeployContext();
        doDeployModelService(deployModelServiceMsg.getModelService(), context, deployModelServiceMsg.getGroupUuid(), completion);
    }

    /**
     * Dispatches by type with an instanceof chain, where the first match wins.
     * APIDeployDistributedModelServiceMsg is tested before the broader
     * AbstractAPIDeployModelServiceMsg branch, so if it extends that type it still reaches its own
     * handler. Anything that matches no branch goes to the bus as an unknown message.
     */
    protected void handleApiMessage(APIMessage msg) {
        if (msg instanceof APIAddModelCenterMsg) {
            handle((APIAddModelCenterMsg) msg);
        } else if (msg instanceof APIUpdateModelCenterMsg) {
            handle((APIUpdateModelCenterMsg) msg);
        } else if (msg instanceof APIGetModelCenterServicesMsg) {
            handle((APIGetModelCenterServicesMsg) msg);
        } else if (msg instanceof APIDeleteModelCenterMsg) {
            handle((APIDeleteModelCenterMsg) msg);
        } else if (msg instanceof APIAddModelMsg) {
            handle((APIAddModelMsg) msg);
        } else if (msg instanceof APIUpdateModelMsg) {
            handle((APIUpdateModelMsg) msg);
        } else if (msg instanceof APIDeleteModelMsg) {
            handle((APIDeleteModelMsg) msg);
        } else if (msg instanceof APIDeleteModelsMsg) {
            handle((APIDeleteModelsMsg) msg);
        } else if (msg instanceof APIAddModelServiceMsg) {
            handle((APIAddModelServiceMsg) msg);
        } else if (msg instanceof APIUpdateModelServiceMsg) {
            handle((APIUpdateModelServiceMsg) msg);
        } else if (msg instanceof APICloneModelServiceMsg) {
            handle((APICloneModelServiceMsg) msg);
        } else if (msg instanceof APIDeleteModelServiceMsg) {
            handle((APIDeleteModelServiceMsg) msg);
        } else if (msg instanceof APIUpdateModelEvaluationTaskMsg) {
            handle((APIUpdateModelEvaluationTaskMsg) msg);
        } else if (msg instanceof APIBindModelToServiceMsg) {
            handle((APIBindModelToServiceMsg) msg);
        } else if (msg instanceof APIUnbindModelFromServiceMsg) {
            handle((APIUnbindModelFromServiceMsg) msg);
        } else if (msg instanceof APIDeployDistributedModelServiceMsg) {
            handle((APIDeployDistributedModelServiceMsg) msg);
        } else if (msg instanceof AbstractAPIDeployModelServiceMsg) {
            handle((AbstractAPIDeployModelServiceMsg) msg);
        } else if (msg instanceof APIDeleteModelServiceInstanceGroupMsg) {
            handle((APIDeleteModelServiceInstanceGroupMsg) msg);
        } else if (msg instanceof APIDeleteModelServiceInstanceGroupsMsg) {
            handle((APIDeleteModelServiceInstanceGroupsMsg) msg);
        } else if (msg instanceof APIUpdateModelServiceInstanceGroupMsg) {
            handle((APIUpdateModelServiceInstanceGroupMsg) msg);
        } else if (msg instanceof APICreateDatasetMsg) {
            handle((APICreateDatasetMsg) msg);
        } else if (msg instanceof APIUpdateDatasetMsg) {
            handle((APIUpdateDatasetMsg) msg);
        } else if (msg instanceof APIUpdateDatasetsMsg) {
            handle((APIUpdateDatasetsMsg) msg);
        } else if (msg instanceof APIDeleteDatasetMsg) {
            handle((APIDeleteDatasetMsg) msg);
        } else if (msg instanceof APIDeleteDatasetsMsg) {
            handle((APIDeleteDatasetsMsg) msg);
        } else if (msg instanceof APIDeleteModelEvaluationTaskMsg) {
            handle((APIDeleteModelEvaluationTaskMsg) msg);
        } else if (msg instanceof APIDeleteModelEvaluationTasksMsg) {
            handle((APIDeleteModelEvaluationTasksMsg) msg);
        } else if (msg instanceof APISyncAINginxConfigurationMsg) {
            handle((APISyncAINginxConfigurationMsg) msg);
        } else if (msg instanceof APIGetMaaSUsageMsg) {
            handle((APIGetMaaSUsageMsg) msg);
        } else if (msg instanceof APIRestartModelServiceGroupsMsg) {
            handle((APIRestartModelServiceGroupsMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

}
