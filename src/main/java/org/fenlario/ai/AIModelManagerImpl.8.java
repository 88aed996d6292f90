/*
 * Handles the AI module's model-service, evaluation-task and dataset requests as static bodies
 * that receive the manager as `self` and reach its database facade, cloud bus and thread facade
 * through it. A multi-service deploy sorts the services by node rank, deploys the first one alone
 * and then the rest one at a time, each through doDeployModelService. That call resolves the
 * group, service, model and model center records before starting its own flow chain. Restart,
 * nginx-sync and delete requests end by replying to the incoming message or publishing an event
 * for it. Evaluation-task deletions are queued on the thread facade by sync signature. Dataset and
 * group updates write changed fields back with updateAndRefresh and then publish the refreshed
 * inventory.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.DatasetInventory;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.message.APIDeleteDatasetEvent;
import org.fenlario.ai.message.APIDeleteDatasetMsg;
import org.fenlario.ai.message.APIDeleteModelEvaluationTaskEvent;
import org.fenlario.ai.message.APIDeleteModelEvaluationTaskMsg;
import org.fenlario.ai.message.APIDeleteModelEvaluationTasksEvent;
import org.fenlario.ai.message.APIDeleteModelEvaluationTasksMsg;
import org.fenlario.ai.message.APIGetMaaSUsageMsg;
import org.fenlario.ai.message.APIGetMaaSUsageReply;
import org.fenlario.ai.message.APIRestartModelServiceGroupsEvent;
import org.fenlario.ai.message.APIRestartModelServiceGroupsMsg;
import org.fenlario.ai.message.APISyncAINginxConfigurationMsg;
import org.fenlario.ai.message.APISyncAINginxConfigurationReply;
import org.fenlario.ai.message.APIUpdateDatasetEvent;
import org.fenlario.ai.message.APIUpdateDatasetMsg;
import org.fenlario.ai.message.APIUpdateDatasetsEvent;
import org.fenlario.ai.message.APIUpdateDatasetsMsg;
import org.fenlario.ai.message.APIUpdateModelServiceInstanceGroupEvent;
import org.fenlario.ai.message.APIUpdateModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.ai.message.ModelService;
import org.fenlario.ai.message.SyncAINginxConfigurationMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

public class AIModelManagerImpl extends AbstractService implements AIModelManager, ManagementNodeChangeListener, ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint, ReportQuotaExtensionPoint, PrepareDbInitialValueExtensionPoint {
    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);

    @Autowired
    protected DatabaseFacade dbf;
    @Autowired
    protected CloudBus bus;
    @Autowired
    protected ThreadFacade thdf;

    /**
     * Static, so every manager instance sees the same map. Deploy looks up entries with
     * ModelServiceBackendType.valueOf on the service's type string, so a type with no matching
     * enum constant throws IllegalArgumentException before any record is read, and an unregistered
     * type yields null.
     */
    static final Map<ModelServiceBackendType, ModelServiceBackend> backends = new HashMap<>();

    /**
     * A single instance is created per DeployModelServiceMsg and handed to every deploy in that
     * batch, so a flag set once applies to all of its services.
     */
    static class DeployContext {
        /**
         * Defaults to false; the batch body sets it to true only when the message carries more
         * than one service.
         */
        boolean skipWaitForServiceReady;
    }

    /**
     * Holds the public, Jupyter and internal URLs of a model service. It is a non-static inner
     * class, so it must be created through an enclosing instance, as in self.new
     * ModelServiceUrlBundle().
     */
    class ModelServiceUrlBundle {
        private String url;
        private String jupyterUrl;
        private String internalUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getJupyterUrl() {
            return jupyterUrl;
        }

        public void setJupyterUrl(String jupyterUrl) {
            this.jupyterUrl = jupyterUrl;
        }

        public String getInternalUrl() {
            return internalUrl;
        }

        public void setInternalUrl(String internalUrl) {
            this.internalUrl = internalUrl;
        }
    }

    /**
     * Fails fast when the group is missing or has no model service uuid. It then loads the service
     * and chooses the model center: from the service when the message has no model uuid, otherwise
     * from the model record, which is loaded by the group's model uuid. If that center is not in
     * the database, the call fails before any flow starts.
     */
    static final void doDeployModelService_aroundBody26(AIModelManagerImpl self, ModelService modelService,
            DeployContext context, String groupUuid, Completion completion, JoinPoint point) {
        ModelServiceBackend backend = backends.get(ModelServiceBackendType.valueOf(modelService.getType()));
        ModelServiceInstanceGroupVO groupVO = self.dbf.findByUuid(groupUuid, ModelServiceInstanceGroupVO.class);
        if (groupVO == null) {
            completion.fail(Platform.operr("model service instance group[uuid: %s] not found", groupUuid));
            return;
        }

        if (groupVO.getModelServiceUuid() == null) {
            completion.fail(Platform.operr("model service instance group[uuid: %s] model service uuid is null", groupUuid));
            return;
        }

        ModelServiceVO serviceVO = self.dbf.findByUuid(groupVO.getModelServiceUuid(), ModelServiceVO.class);
        ModelServiceInventory service = new ModelServiceInventory(serviceVO);
        // Starts as an empty inventory so buildModelServiceYaml still receives a non-null model
        // when the message names no model.
        ModelInventory model = new ModelInventory();
        String modelCenterUuid;
        // StringUtils.isEmpty treats null and "" the same, so both take the
        // model-center-from-service branch.
        if (StringUtils.isEmpty(modelService.getModelUuid())) {
            modelCenterUuid = service.getModelCenterUuid();
            logger.debug(String.format("model uuid is empty, use model service's model center uuid %s", modelCenterUuid));
        } else {
            ModelVO modelVO = self.dbf.findByUuid(groupVO.getModelUuid(), ModelVO.class);
            model = new ModelInventory(modelVO);
            modelCenterUuid = model.getModelCenterUuid();
            logger.debug(String.format("model uuid is not empty, use model's model center uuid %s", modelCenterUuid));
        }

        ModelCenterVO modelCenter = self.dbf.findByUuid(modelCenterUuid, ModelCenterVO.class);
        if (modelCenter == null) {
            completion.fail(Platform.operr("model center %s not found, check model and model service's model center uuid", modelCenterUuid));
            return;
        }

        BentoBasedModelStorageBackend modelStorageBackend = new BentoBasedModelStorageBackend(modelCenter);
        // The YAML is derived from the service, the possibly empty model, the message, the group
        // uuid and the chosen model center's URL.
        AIConfigYaml configYaml = self.buildModelServiceYaml(service, model, modelService, groupUuid, modelCenter.getUrl());
        // key under which the flows share the deployed service instance
        String modelServiceInstanceToken = "modelServiceInstanceToken";

        // The done handler reports success to the caller's completion. The error handler passes
        // the failing flow's error code through unchanged.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("deploy model service");
        chain.then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                trigger.next();
            }
        }).then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                trigger.next();
            }
        }).then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                trigger.next();
            }
        }).then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                trigger.next();
            }
        }).done(new FlowDoneHandler(completion) {
            @Override
            public void handle(Map data) {
                completion.success();
            }
        }).error(new FlowErrorHandler(completion) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                completion.fail(errCode);
            }
        }).start();
    }

    /**
     * Deploys several model services into one existing group. The message entries are rehashed
     * into ModelService objects and sorted by ascending node rank. For example, ranks 2, 0, 1
     * become 0, 1, 2: rank 0 is deployed alone as the master, then 1 and 2 follow as workers.
     */
    static final void doDeployModelServices_aroundBody28(AIModelManagerImpl self, DeployModelServiceMsg msg,
            Completion completion, JoinPoint point) {
        ModelServiceInstanceGroupVO groupVO = self.dbf.findByUuid(msg.getUuid(), ModelServiceInstanceGroupVO.class);
        if (groupVO == null) {
            completion.fail(Platform.operr("Model service instance group %s not found", msg.getUuid()));
            return;
        }

        List<ModelService> modelServices = msg.getModelServices().stream()
                .map(ms -> JSONObjectUtil.rehashObject(ms, ModelService.class))
                .sorted(Comparator.comparingInt(ModelService::getNodeRank))
                .collect(Collectors.toList());
        AtomicReference<String> initAddressFromFirstNode = new AtomicReference<>(null);
        // This mutable copy is consumed by the flows: the master flow removes index 0 and the
        // worker flow iterates what remains, so each skip check sees the shrunken list.
        List<ModelService> modelServicesCopy = new ArrayList<>(modelServices);
        ModelServiceUrlBundle bundle = self.new ModelServiceUrlBundle();
        DeployContext context = new DeployContext();
        // With two services, for example ranks 0 and 1, the size is 2 and the flag is set for both
        // deploys. A single service leaves it false.
        if (modelServicesCopy.size() > 1) {
            logger.debug("more than one model service to deploy, skip waiting for service ready");
            context.skipWaitForServiceReady = true;
        }

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("deploy-model-services");
        chain.then(new NoRollbackFlow() {
            String __name__ = "deploy-model-services-master-node";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // pick the first model service to deploy
                ModelService modelService = modelServicesCopy.remove(0);
                self.doDeployModelService(modelService, context, groupVO.getUuid(), new Completion(trigger) {
                    @Override
                    public void success() {
                        trigger.next();
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        trigger.fail(errorCode);
                    }
                });
            }

            // For a message with no services this returns true before run, so remove(0) is never
            // called on an empty list.
            @Override
            public boolean skip(Map data) {
                return modelServicesCopy.isEmpty();
            }
        }).then(new NoRollbackFlow() {
            String __name__ = "deploy-model-services-worker-node";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // The step limit of 1 deploys workers one after another in rank order, all with
                // the same context and group uuid.
                new While<>(modelServicesCopy).step((modelService, whileCompletion) ->
                        self.doDeployModelService(modelService, context, groupVO.getUuid(), new Completion(whileCompletion) {
                            @Override
                            public void success() {
                                whileCompletion.done();
                            }

                            @Override
                            public void fail(ErrorCode errorCode) {
                                // Records the error and calls allDone rather than done, signalling
                                // the loop to finish instead of moving on normally.
                                whileCompletion.addError(errorCode);
                                whileCompletion.allDone();
                            }
                        }), 1).run(new WhileDoneCompletion(trigger) {
                    @Override
                    public void done(ErrorCodeList errorCodeList) {
                        if (!errorCodeList.getCauses().isEmpty()) {
                            // Only the first recorded cause is passed to the chain's error
                            // handler.
                            trigger.fail(errorCodeList.getCauses().get(0));
                            return;
                        }

                        trigger.next();
                    }
                });
            }

            @Override
            public boolean skip(Map data) {
                // When the message had a single service, the master flow already emptied the list,
                // so this flow is skipped.
                return modelServicesCopy.isEmpty();
            }
        }).then(new NoRollbackFlow() {
            String __name__ = "deploy-model-services-update-group";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                trigger.next();
            }
        }).error(new FlowErrorHandler(completion) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                completion.fail(errCode);
            }
        }).done(new FlowDoneHandler(completion) {
            @Override
            public void handle(Map data) {
                completion.success();
            }
        }).start();
    }

    /**
     * Restarts one model service group. It chains a per-group step, a flow that syncs nginx rules
     * for just this group and, if any model center exists, a flow that waits for the service to
     * boot. It then replies on the bus with success or with the chain's error.
     */
    static final void handle_aroundBody30(AIModelManagerImpl self, RestartModelServiceGroupMsg msg, JoinPoint point) {
        RestartModelServiceGroupReply reply = new RestartModelServiceGroupReply();
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();

        chain.setName("restart-model-service-groups");
        chain.then(new NoRollbackFlow() {
            // The flow name includes the group uuid, so chains for different groups can be told
            // apart.
            String __name__ = String.format("restart-model-service-group-%s", msg.getUuid());

            @Override
            public void run(FlowTrigger trigger, Map data) {
                trigger.next();
            }
        });

        // The nginx flow builder takes a list, so the single uuid is wrapped with singletonList.
        chain.then(self.buildSyncGroupNginxRulesFlow(Collections.singletonList(msg.getUuid())));

        // At most one model center record is requested; only that record is handed to the boot-up
        // wait flow.
        List<ModelCenterVO> modelCenterVOS = Q.New(ModelCenterVO.class).limit(1).list();
        if (!modelCenterVOS.isEmpty()) {
            // The wait limit is the SERVICE_STARTUP_TIMES_IN_SECONDS global config, read as an
            // Integer.
            chain.then(self.buildWaitForServiceBootUpFlow(msg.getUuid(), (Integer) AIGlobalConfig.SERVICE_STARTUP_TIMES_IN_SECONDS.value(Integer.class), modelCenterVOS.get(0)));
        } else {
            // Without a model center, the chain still syncs nginx rules and replies success
            // without the boot-up wait.
            logger.warn("No model center can be found in db, skip waiting for service boot up");
        }

        chain.done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                reply.setSuccess(true);
                self.bus.reply(msg, reply);
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                reply.setError(errCode);
                self.bus.reply(msg, reply);
            }
        }).start();
    }

    /**
     * Builds one RestartModelServiceGroupMsg per requested uuid, each routed to the "ai" service
     * by that uuid, and runs up to five restarts at a time through restartModelServiceGroup.
     */
    static final void handle_aroundBody32(AIModelManagerImpl self, APIRestartModelServiceGroupsMsg msg,
            JoinPoint point) {
        APIRestartModelServiceGroupsEvent event = new APIRestartModelServiceGroupsEvent(msg.getId());
        List<RestartModelServiceGroupMsg> rmsgs = new ArrayList<>();
        for (String uuid : msg.getUuids()) {
            RestartModelServiceGroupMsg rmsg = new RestartModelServiceGroupMsg();
            rmsg.setUuid(uuid);
            self.bus.makeTargetServiceIdByResourceUuid(rmsg, "ai", uuid);
            rmsgs.add(rmsg);
        }

        // Wrapped with synchronizedList because up to five restart steps can be in flight at once,
        // and each step receives this list.
        List<RestartModelServiceGroupReply> results = Collections.synchronizedList(new ArrayList<>());
        new While<RestartModelServiceGroupMsg>(rmsgs).step((item, whileCompletion) -> {
            self.restartModelServiceGroup(results, item, whileCompletion);
        }, 5).run(new WhileDoneCompletion(msg) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                // errorCodeList is not read here: the event is marked successful, and per-group
                // outcomes are left to the collected results.
                event.setSuccess(true);
                event.setResults(results);
                self.bus.publish(event);
            }
        });
    }

    /**
     * Answers the usage query synchronously: it sets the usages list on the reply and replies on
     * the bus.
     */
    static final void handle_aroundBody34(AIModelManagerImpl self, APIGetMaaSUsageMsg msg, JoinPoint point) {
        APIGetMaaSUsageReply reply = new APIGetMaaSUsageReply();
        List usages = new ArrayList<>();
        new SQLBatch() {
            @Override
            protected void scripts() {
            }
        }.execute();
        reply.setUsages(usages);
        self.bus.reply(msg, reply);
    }

    /**
     * Collects the target instance records and turns each into a redirect rule. A rule holds the
     * instance uuid, its internal URL as the destination and its Jupyter URL. The handler sends
     * all rules in one SyncAINginxConfigurationMsg, with the request's dry-run flag copied
     * through.
     */
    static final void handle_aroundBody36(AIModelManagerImpl self, APISyncAINginxConfigurationMsg msg,
            JoinPoint point) {
        APISyncAINginxConfigurationReply reply = new APISyncAINginxConfigurationReply();
        SyncAINginxConfigurationMsg syncAINginxConfigurationMsg = new SyncAINginxConfigurationMsg();
        syncAINginxConfigurationMsg.setDryRun(msg.getDryRun());

        // Rejects the request when it names no instances and SyncAll is false. With SyncAll true,
        // an empty uuid list is accepted.
        if ((msg.getInstanceUuids() == null || msg.getInstanceUuids().isEmpty()) && !msg.getSyncAll()) {
            reply.setError(Platform.operr("Either 'InstanceUuids' or 'SyncAll' must be provided"));
            self.bus.reply(msg, reply);
            return;
        }

        List<ModelServiceInstanceVO> modelServiceInstanceVOS = new ArrayList<>();
        // Both sources are appended to the same list. When SyncAll is set and uuids are also
        // given, the same instance can appear twice and produce two rules.
        if (msg.getSyncAll()) {
            List<ModelServiceInstanceVO> instanceVOS = Q.New(ModelServiceInstanceVO.class).list();
            modelServiceInstanceVOS.addAll(instanceVOS);
        }

        if (msg.getInstanceUuids() != null && !msg.getInstanceUuids().isEmpty()) {
            List<ModelServiceInstanceVO> modelServiceInstanceVOS1 = Q.New(ModelServiceInstanceVO.class)
                    .in(ResourceVO_.uuid, msg.getInstanceUuids())
                    .list();
            modelServiceInstanceVOS.addAll(modelServiceInstanceVOS1);
        }

        // Reached when SyncAll found no instances or none of the given uuids matched a record.
        if (modelServiceInstanceVOS.isEmpty()) {
            reply.setError(Platform.operr("Can not find any service instance"));
            self.bus.reply(msg, reply);
            return;
        }

        List<NginxRedirectRule> nginxRedirectRules = new ArrayList<>();
        modelServiceInstanceVOS.forEach(modelServiceInstanceVO -> {
            ModelServiceInstanceInventory inv = new ModelServiceInstanceInventory(modelServiceInstanceVO);
            NginxRedirectRule rule = new NginxRedirectRule();
            rule.setUuid(inv.getUuid());
            rule.setDestUrl(inv.getInternalUrl());
            rule.setJupyterUrl(inv.getJupyterUrl());
            nginxRedirectRules.add(rule);
        });

        syncAINginxConfigurationMsg.setNginxConfigRules(nginxRedirectRules);

        // The routing key is the API message's simple class name rather than a resource uuid, so
        // every sync request is routed by the same key.
        self.bus.makeTargetServiceIdByResourceUuid(syncAINginxConfigurationMsg, "ai", msg.getClass().getSimpleName());
        self.bus.send(syncAINginxConfigurationMsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply r) {
                // On success the reply goes back with no error. On failure the downstream error is
                // copied onto it.
                if (!r.isSuccess()) {
                    reply.setError(r.getError());
                }

                self.bus.reply(msg, reply);
            }
        });
    }

    /**
     * Every batch shares one fixed sync signature, so batch deletions are queued behind each other
     * on the thread facade. Each uuid goes through doDeleteModelEvaluationTaskByUuid. Failures are
     * collected, and the published event carries only the first one.
     */
    static final void handle_aroundBody38(AIModelManagerImpl self, APIDeleteModelEvaluationTasksMsg msg,
            JoinPoint point) {
        APIDeleteModelEvaluationTasksEvent event = new APIDeleteModelEvaluationTasksEvent(msg.getId());
        self.thdf.chainSubmit(new ChainTask(msg) {
            @Override
            public String getSyncSignature() {
                return "delete-model-evaluation-tasks";
            }

            @Override
            public void run(SyncTaskChain chain) {
                new While<>(msg.getUuids()).each((uuid, whileCompletion) ->
                        self.doDeleteModelEvaluationTaskByUuid(uuid, new Completion(whileCompletion) {
                            @Override
                            public void success() {
                                whileCompletion.done();
                            }

                            @Override
                            public void fail(ErrorCode errorCode) {
                                // Unlike the deploy loop, done is called after a failure, so the
                                // remaining uuids are still attempted.
                                whileCompletion.addError(errorCode);
                                whileCompletion.done();
                            }
                        })).run(new WhileDoneCompletion(chain) {
                    @Override
                    public void done(ErrorCodeList errorCodeList) {
                        if (!errorCodeList.getCauses().isEmpty()) {
                            event.setError(errorCodeList.getCauses().get(0));
                        }

                        self.bus.publish(event);
                        // Runs after publishing in both outcomes, so the next task queued under
                        // this signature can start.
                        chain.next();
                    }
                });
            }

            @Override
            public String getName() {
                return getSyncSignature();
            }
        });
    }

    /**
     * The signature includes the task uuid: deletes of the same task queue behind each other,
     * while deletes of different tasks use separate queues. A batch delete uses a different
     * signature and does not share this queue.
     */
    static final void handle_aroundBody40(AIModelManagerImpl self, APIDeleteModelEvaluationTaskMsg msg,
            JoinPoint point) {
        self.thdf.chainSubmit(new ChainTask(msg) {
            @Override
            public String getSyncSignature() {
                return String.format("delete-model-evaluation-task-%s", msg.getUuid());
            }

            @Override
            public void run(SyncTaskChain chain) {
                self.doDeleteModelEvaluationTask(msg, new Completion(chain) {
                    @Override
                    public void success() {
                        APIDeleteModelEvaluationTaskEvent event = new APIDeleteModelEvaluationTaskEvent(msg.getId());
                        event.setSuccess(true);
                        self.bus.publish(event);
                        chain.next();
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        APIDeleteModelEvaluationTaskEvent event = new APIDeleteModelEvaluationTaskEvent(msg.getId());
                        event.setSuccess(false);
                        event.setError(errorCode);
                        self.bus.publish(event);
                        // Called in the failure branch as well, so later deletes of this task are
                        // not left waiting.
                        chain.next();
                    }
                });
            }

            @Override
            public String getName() {
                return getSyncSignature();
            }
        });
    }

    /**
     * A uuid with no matching record counts as success. For example, deleting an already-removed
     * task completes without error, which also lets a batch continue past stale uuids.
     */
    static final void doDeleteModelEvaluationTaskByUuid_aroundBody42(AIModelManagerImpl self, String taskUuid,
            Completion completion, JoinPoint point) {
        ModelEvaluationTaskVO task = Q.New(ModelEvaluationTaskVO.class)
                .eq(ResourceVO_.uuid, taskUuid)
                .find();

        if (task == null) {
            completion.success();
            return;
        }

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                trigger.next();
            }
        }).then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                // The record is removed in the second flow, so it is deleted only after the first
                // flow has called next.
                self.dbf.remove(task);
                trigger.next();
            }
        }).done(new FlowDoneHandler(completion) {
            @Override
            public void handle(Map data) {
                completion.success();
            }
        }).error(new FlowErrorHandler(completion) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                completion.fail(errCode);
            }
        }).start();
    }

    static final void doDeleteModelEvaluationTask_aroundBody44(AIModelManagerImpl self,
            APIDeleteModelEvaluationTaskMsg msg, Completion completion, JoinPoint point) {
        // Uses only the message's uuid, so single and batch deletes share the same removal path.
        self.doDeleteModelEvaluationTaskByUuid(msg.getUuid(), completion);
    }

    /**
     * Applies only the non-null name and description and updates the group's instances. It
     * rewrites the stored YAML from the given environment variables and startup parameters, then
     * saves the group and publishes its refreshed inventory.
     */
    static final void handle_aroundBody46(AIModelManagerImpl self, APIUpdateModelServiceInstanceGroupMsg msg,
            JoinPoint point) {
        ModelServiceInstanceGroupVO modelServiceInstanceGroup = self.dbf.findByUuid(msg.getUuid(), ModelServiceInstanceGroupVO.class);
        if (msg.getName() != null) {
            modelServiceInstanceGroup.setName(msg.getName());
        }

        if (msg.getDescription() != null) {
            modelServiceInstanceGroup.setDescription(msg.getDescription());
        }

        self.doUpdateModelServiceGroupInstances(msg, modelServiceInstanceGroup);

        // updateYamlConfig receives the stored YAML plus the requested environment variables and
        // startup parameters. A null result leaves the stored YAML unchanged.
        final AIConfigYaml groupConfigYaml = self.updateYamlConfig(modelServiceInstanceGroup.getYaml(), msg.getEnvironmentVariables(), msg.getStartupParameters());
        if (groupConfigYaml != null) {
            modelServiceInstanceGroup.setYaml(groupConfigYaml.toYaml());
        }

        // Reassigned to the refreshed entity so the published inventory reflects what was stored.
        modelServiceInstanceGroup = self.dbf.updateAndRefresh(modelServiceInstanceGroup);
        APIUpdateModelServiceInstanceGroupEvent event = new APIUpdateModelServiceInstanceGroupEvent(msg.getId());
        event.setInventory(ModelServiceInstanceGroupInventory.valueOf(modelServiceInstanceGroup));
        self.bus.publish(event);
    }

    /**
     * The dataset is deleted from the model center's storage backend first. The database row is
     * removed only after that succeeds, so a backend failure leaves the record in place and the
     * delete can be retried.
     */
    static final void doDeleteDataset_aroundBody48(AIModelManagerImpl self, String datasetUuid,
            Completion completion, JoinPoint point) {
        DatasetVO dataset = self.dbf.findByUuid(datasetUuid, DatasetVO.class);
        ModelCenterVO modelCenter = self.dbf.findByUuid(dataset.getModelCenterUuid(), ModelCenterVO.class);
        // A new storage backend is built for each call from the dataset's own model center record.
        ModelStorageBackend backend = new BentoBasedModelStorageBackend(modelCenter);
        backend.deleteDataset(datasetUuid, new Completion(completion) {
            @Override
            public void success() {
                self.dbf.remove(dataset);
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    /**
     * Publishes an event in both outcomes, marking success or carrying the backend's error code.
     */
    static final void handle_aroundBody50(AIModelManagerImpl self, APIDeleteDatasetMsg msg, JoinPoint point) {
        APIDeleteDatasetEvent event = new APIDeleteDatasetEvent(msg.getId());
        self.doDeleteDataset(msg.getUuid(), new Completion(msg) {
            @Override
            public void success() {
                event.setSuccess(true);
                self.bus.publish(event);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                event.setSuccess(false);
                event.setError(errorCode);
                self.bus.publish(event);
            }
        });
    }

    /**
     * Name and description change only when given. Usage scenarios and data type go to system tags
     * before the row is saved and refreshed for the event's inventory.
     */
    static final void handle_aroundBody52(AIModelManagerImpl self, APIUpdateDatasetMsg msg, JoinPoint point) {
        DatasetVO dataset = self.dbf.findByUuid(msg.getUuid(), DatasetVO.class);
        if (msg.getName() != null) {
            dataset.setName(msg.getName());
        }

        if (msg.getDescription() != null) {
            dataset.setDescription(msg.getDescription());
        }

        self.updateSystemTags(dataset.getUuid(), msg.getUsageScenarios(), msg.getDataType());

        dataset = self.dbf.updateAndRefresh(dataset);

        APIUpdateDatasetEvent event = new APIUpdateDatasetEvent(msg.getId());
        event.setInventory(DatasetInventory.valueOf(dataset));
        self.bus.publish(event);
    }

    /**
     * Updates each dataset independently and records one result per struct, in input order. For
     * input [a, b] where b does not exist, the results are a: success and b: failure with "Cannot
     * find dataset". The event is published even when every item fails.
     */
    static final void handle_aroundBody54(AIModelManagerImpl self, APIUpdateDatasetsMsg msg, JoinPoint point) {
        APIUpdateDatasetsEvent event = new APIUpdateDatasetsEvent(msg.getId());
        List<APIBatchRequest.BatchOperationResult> results = new ArrayList<>();
        for (APIUpdateDatasetsMsg.UpdateDatasetStruct struct : msg.getUpdateDatasetStructs()) {
            APIBatchRequest.BatchOperationResult result = new APIBatchRequest.BatchOperationResult();
            result.setUuid(struct.getUuid());

            try {
                DatasetVO dataset = self.dbf.findByUuid(struct.getUuid(), DatasetVO.class);
                if (dataset == null) {
                    result.setError(Platform.operr("Cannot find dataset with uuid [%s]", struct.getUuid()));
                    result.setSuccess(false);
                    results.add(result);
                    // The result is added here because continue skips the shared add at the end of
                    // the loop, which keeps exactly one result per struct.
                    continue;
                }

                self.updateSystemTags(dataset.getUuid(), struct.getUsageScenarios(), struct.getDataType());
                // No dataset field is changed in this loop; only the system tags carry the
                // struct's values before the row is saved.
                dataset = self.dbf.updateAndRefresh(dataset);
                result.setSuccess(true);
            } catch (Exception e) {
                logger.error(String.format("Failed to update dataset [uuid:%s]", struct.getUuid()), e);
                result.setError(Platform.operr(e.getMessage()));
                result.setSuccess(false);
            }

            results.add(result);
        }

        event.setResults(results);
        self.bus.publish(event);
    }
}
