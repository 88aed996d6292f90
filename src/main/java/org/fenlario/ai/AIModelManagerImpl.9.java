/*
 * Runs the AI module's message handlers: it creates datasets, deploys model services and
 * distributed model services as instance groups, deletes those groups, adds and connects model
 * centers, and collects the services the model centers report. Several API handlers wrap their
 * request in an internal message, send it over the bus to the "ai" service, and turn the reply
 * into a published event; the internal handlers answer with bus.reply. Each deploy first stores a
 * ModelServiceInstanceGroupVO with status Deploying. It then runs a flow chain that syncs the
 * generated YAML configs to the nodes and starts the group, and the chain's callbacks move that
 * row to Pending, then Running or Ready, or Failed. Every handler shares the injected
 * DatabaseFacade and CloudBus, and async callbacks capture the entity they created and update it
 * in place.
 */
package org.fenlario.ai;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.DatasetInventory;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelCenterInventory;
import org.fenlario.ai.entity.ModelCenterStatus;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.message.APIAddModelCenterEvent;
import org.fenlario.ai.message.APIAddModelCenterMsg;
import org.fenlario.ai.message.APICreateDatasetEvent;
import org.fenlario.ai.message.APICreateDatasetMsg;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupEvent;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupsMsg;
import org.fenlario.ai.message.APIDeployDistributedModelServiceEvent;
import org.fenlario.ai.message.APIDeployDistributedModelServiceMsg;
import org.fenlario.ai.message.APIGetModelCenterServicesMsg;
import org.fenlario.ai.message.APIGetModelCenterServicesReply;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.ConnectModelCenterMsg;
import org.fenlario.ai.message.ConnectModelCenterReply;
import org.fenlario.ai.message.CreateDatasetMsg;
import org.fenlario.ai.message.CreateDatasetReply;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.ModelService;
import org.fenlario.ai.service.ModelServiceFactory;
import org.fenlario.core.Platform;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.MessageSafe;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.tag.TagManager;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

/**
 * Each handle overload serves one message type: internal messages are answered with bus.reply, and
 * API messages are answered by publishing an event keyed by the message id.
 */
public class AIModelManagerImpl extends AbstractService implements AIModelManager, ManagementNodeChangeListener,
        ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint, ReportQuotaExtensionPoint, PrepareDbInitialValueExtensionPoint {
    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);
    @Autowired
    protected DatabaseFacade dbf;
    @Autowired
    protected CloudBus bus;
    /**
     * Used here to attach the tags carried by the create-dataset API message to the new dataset
     * row.
     */
    @Autowired
    TagManager tagMgr;

    /**
     * Stores the dataset row first, then attaches tags, then hands the row to the storage backend
     * of the message's model center. If tagging or the backend fails, the row is removed and the
     * reply carries the error, so a dataset row survives only when the backend accepted it.
     */
    @MessageSafe
    public void handle(CreateDatasetMsg msg) {
        CreateDatasetReply reply = new CreateDatasetReply();

        APICreateDatasetMsg apiMsg = msg.getApiMessage();
        ModelCenterVO modelCenter = dbf.findByUuid(apiMsg.getModelCenterUuid(), ModelCenterVO.class);
        ModelStorageBackend backend = new BentoBasedModelStorageBackend(modelCenter);

        DatasetVO datasetVO = getDatasetVO(apiMsg);

        // The refreshed entity is kept in a final variable so that the anonymous callbacks below
        // can reply with it or delete it.
        final DatasetVO finalDataset = dbf.persistAndRefresh(datasetVO);

        try {
            // Tags are keyed by the dataset's uuid, which is already set by the time the row is
            // persisted, so tagging has to come after persistence.
            tagMgr.createTagsFromAPICreateMessage(msg.getApiMessage(), datasetVO.getUuid(), DatasetVO.class.getSimpleName());
        } catch (Exception e) {
            // The row is removed and the method returns before calling the backend, so a tagging
            // failure never reaches the model center.
            dbf.remove(finalDataset);
            reply.setError(Platform.operr(e.getMessage()));
            bus.reply(msg, reply);
            return;
        }

        // The token from the API message is passed straight to the backend, and the reply is sent
        // only from this completion, after the backend finishes.
        backend.addDataset(finalDataset, apiMsg.getToken(), new Completion(msg) {
            @Override
            public void success() {
                reply.setDatasetInventory(DatasetInventory.valueOf(finalDataset));
                bus.reply(msg, reply);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                dbf.remove(finalDataset);
                reply.setError(errorCode);
                bus.reply(msg, reply);
            }
        });
    }

    /**
     * Wraps the API request in a CreateDatasetMsg, sends it to the "ai" service, and publishes an
     * event that carries either the reply's error or the new dataset inventory.
     */
    public void handle(APICreateDatasetMsg msg) {
        APICreateDatasetEvent event = new APICreateDatasetEvent(msg.getId());

        CreateDatasetMsg cmsg = new CreateDatasetMsg();
        cmsg.setApiMessage(msg);
        // The routing key here is the API message's class name rather than a resource uuid, so
        // every dataset creation is routed with the same key.
        bus.makeTargetServiceIdByResourceUuid(cmsg, "ai", msg.getClass().getSimpleName());
        bus.send(cmsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    event.setError(reply.getError());
                    bus.publish(event);
                    return;
                }

                CreateDatasetReply acutalReply = reply.castReply();
                event.setInventory(acutalReply.getDatasetInventory());
                bus.publish(event);
            }
        });
    }

    /**
     * Splits a batch delete into one internal delete message per uuid. Each message is flagged to
     * run in the delete queue and is routed by its group uuid. The handler waits for every reply
     * and then publishes a single event.
     */
    public void handle(APIDeleteModelServiceInstanceGroupsMsg msg) {
        List<DeleteModelServiceInstanceGroupMsg> deleteMessages = new ArrayList<>();
        for (String uuid : msg.getUuids()) {
            DeleteModelServiceInstanceGroupMsg dmsg = new DeleteModelServiceInstanceGroupMsg();
            dmsg.setUuid(uuid);
            dmsg.setDeleteInQueue(true);
            bus.makeTargetServiceIdByResourceUuid(dmsg, "ai", dmsg.getUuid());
            deleteMessages.add(dmsg);
        }

        // Replies arrive through bus callbacks, so failures go into a synchronized list rather
        // than a plain ArrayList.
        List<ErrorCode> results = Collections.synchronizedList(new ArrayList<>());

        new While<>(deleteMessages).each((dmsg, whileCompletion) -> {
            bus.send(dmsg, new CloudBusCallBack(whileCompletion) {
                @Override
                public void run(MessageReply reply) {
                    // A failure is only recorded, and done() is still called, so the loop keeps
                    // sending the remaining messages; the summary below is built from this list
                    // and not from errorCodeList.
                    if (!reply.isSuccess()) {
                        results.add(reply.getError());
                    }
                    whileCompletion.done();
                }
            });
        }).run(new WhileDoneCompletion(msg) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                APIEvent event = new APIEvent(msg.getId());
                // Success count is total minus failures: for instance, with 5 uuids and 2 failed
                // replies the text reads "There are 2 errors and 3 success, total 5 messages".
                // When nothing fails, the event is published without an error.
                if (!results.isEmpty()) {
                    event.setError(Platform.operr("There are %s errors and %s success, total %s messages, errorDetail is %s",
                            results.size(), msg.getUuids().size() - results.size(), msg.getUuids().size(),
                            JSONObjectUtil.toJsonString(results)));
                }
                bus.publish(event);
            }
        });
    }

    /**
     * Deletes one group through deleteModelServiceInQueue and publishes the event, with the error
     * attached when the deletion fails.
     */
    protected void handle(APIDeleteModelServiceInstanceGroupMsg msg) {
        APIDeleteModelServiceInstanceGroupEvent event = new APIDeleteModelServiceInstanceGroupEvent(msg.getId());

        deleteModelServiceInQueue(msg, new Completion(msg) {
            @Override
            public void success() {
                bus.publish(event);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                event.setError(errorCode);
                bus.publish(event);
            }
        });
    }

    /**
     * Deploys a distributed model service. Only the first entry of modelServices supplies the
     * model uuid, type, service uuid, YAML and boot time, so the list must hold at least one entry
     * and an empty or null list is rejected up front.
     */
    public void handle(APIDeployDistributedModelServiceMsg msg) {
        if (msg.getModelServices() == null || msg.getModelServices().isEmpty()) {
            throw new IllegalArgumentException("modelServices is null or empty");
        }


        ModelServiceInstanceGroupVO groupVO = new ModelServiceInstanceGroupVO();
        groupVO.setUuid(Platform.getUuid());
        groupVO.setName(msg.getName());
        groupVO.setDescription(msg.getDescription());
        groupVO.setModelUuid(msg.getModelServices().get(0).getModelUuid());
        groupVO.setAccountUuid(msg.getSession().getAccountUuid());
        groupVO.setStatus(ModelServiceInstanceGroupStatus.Deploying);
        groupVO.setType(msg.getModelServices().get(0).getType());

        // This row is read again through getModelServiceByUuid below to get its type. It is used
        // here for the inventory passed to the YAML builder and for its model center uuid.
        ModelServiceVO modelServiceVO = dbf.findByUuid(msg.getModelServices().get(0).getUuid(), ModelServiceVO.class);
        ModelServiceInventory modelServiceInventory = ModelServiceInventory.valueOf(modelServiceVO);

        // The YAML is built for the new group's uuid. It is then stored on the row as text and
        // kept as an object, because the sync step sends it to the nodes.
        AIConfigYaml yaml = buildModelServiceYaml(modelServiceInventory, null, msg.getModelServices().get(0),
                groupVO.getUuid(), null);
        groupVO.setYaml(yaml.toYaml());

        ModelServiceVO vo = getModelServiceByUuid(msg.getModelServices().get(0).getUuid());
        groupVO.setModelServiceType(vo.getType().toString());
        groupVO.setModelServiceUuid(msg.getModelServices().get(0).getUuid());

        // The group row is stored with status Deploying before the model center is resolved and
        // before any node work starts; from here on, the flow steps and handlers update this same
        // object.
        dbf.persist(groupVO);

        String modelCenterUuid;
        // The model center comes from the model service when that service has one; otherwise the
        // model's own model center is used.
        if (!StringUtils.isEmpty(modelServiceVO.getModelCenterUuid())) {
            modelCenterUuid = modelServiceVO.getModelCenterUuid();
            logger.debug(String.format("model service's model center uuid is not empty, use model service's model center uuid %s", modelCenterUuid));
        } else {
            ModelVO modelVO = dbf.findByUuid(groupVO.getModelUuid(), ModelVO.class);
            modelCenterUuid = modelVO.getModelCenterUuid();
            logger.debug(String.format("model uuid is not empty, use model's model center uuid %s", modelCenterUuid));
        }
        ModelCenterVO modelCenter = dbf.findByUuid(modelCenterUuid, ModelCenterVO.class);
        if (modelCenter == null) {
            throw new OperationFailureException(Platform.operr("model center[uuid:%s] not found", modelCenterUuid));
        }

        // Boot time is resolved in order: the request's value, then the first YAML service's
        // value. If the result is still null or 0, the sum of the two startup settings is used, so
        // settings of 60 and 120 give a wait of 180.
        Integer serviceBootUptime;
        if (msg.getModelServices().get(0).getServiceBootUptime() != null) {
            serviceBootUptime = msg.getModelServices().get(0).getServiceBootUptime();
        } else {
            serviceBootUptime = yaml.getServices().get(0).getServiceBootupTime();
        }

        if (serviceBootUptime == null || serviceBootUptime.equals(0)) {
            Integer osStartUp = AIGlobalConfig.OS_STARTUP_TIMES_IN_SECONDS.value(Integer.class);
            Integer serviceStartUp = AIGlobalConfig.SERVICE_STARTUP_TIMES_IN_SECONDS.value(Integer.class);
            serviceBootUptime = osStartUp + serviceStartUp;
        }

        // Steps run in this order: sync configs, start, sync nginx rules for this group, wait for
        // boot. The two steps written here are NoRollbackFlow and set the row to Failed with a
        // reason before failing the chain.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("deploy-distributed-model-service");
        chain.then(new NoRollbackFlow() {
            String __name__ = "sync-yaml-configs";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                NodeGroup group = new NodeGroup();
                group.setGroupUuid(groupVO.getUuid());
                group.setYaml(yaml);
                // The whole node value from the request becomes the single element of the list
                // handed to the group.
                group.setNodes(Collections.singletonList(msg.getNodes()));

                group.syncConfigs(group.getYaml(), true,
                        new ReturnValueCompletion<NodeGroup.SyncConfigsReply>(trigger) {
                            @Override
                            public void success(NodeGroup.SyncConfigsReply returnValue) {
                                // The reply lists a result for every node, and only the entries
                                // that did not succeed are kept. For example, 4 results with 1
                                // unsuccessful give "1 errors and 3 success, total 4 nodes".
                                List<NodeGroup.GetRequestGroupFailedNode> failedNodes = returnValue.getFailedNodes().stream().filter(n -> !n.isSuccess()).collect(Collectors.toList());
                                if (!failedNodes.isEmpty()) {
                                    String err = String.format("failed to sync configs, there are %s errors and %s success, total %s nodes, errorDetail is %s",
                                            failedNodes.size(), returnValue.getFailedNodes().size() - failedNodes.size(), returnValue.getFailedNodes().size(), JSONObjectUtil.toJsonString(failedNodes));
                                    groupVO.setStatus(ModelServiceInstanceGroupStatus.Failed);
                                    groupVO.setReason(err);
                                    dbf.update(groupVO);
                                    trigger.fail(Platform.operr(err));
                                    return;
                                }
                                // Pending marks that the configs reached every node; Ready is set
                                // only by the done handler after all steps finish.
                                groupVO.setStatus(ModelServiceInstanceGroupStatus.Pending);
                                dbf.update(groupVO);
                                trigger.next();
                            }

                            @Override
                            public void fail(ErrorCode errorCode) {
                                groupVO.setStatus(ModelServiceInstanceGroupStatus.Failed);
                                groupVO.setReason(errorCode.getDetails());
                                dbf.update(groupVO);
                                trigger.fail(errorCode);
                            }
                        });
            }
        }).then(new NoRollbackFlow() {
            String __name__ = "start";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // This step builds a new NodeGroup carrying only the group uuid, without the YAML
                // or nodes that the previous step set.
                NodeGroup group = new NodeGroup();
                group.setGroupUuid(groupVO.getUuid());
                group.start(new ReturnValueCompletion<NodeGroup.StartReply>(trigger) {
                    @Override
                    public void success(NodeGroup.StartReply returnValue) {
                        List<NodeGroup.GetRequestGroupFailedNode> failedNodes = returnValue.getFailedNodes().stream().filter(n -> !n.isSuccess()).collect(Collectors.toList());
                        if (!failedNodes.isEmpty()) {
                            String err = String.format("start model service failed, there are %s failed nodes, failed nodes are %s",
                                    failedNodes.size(), JSONObjectUtil.toJsonString(failedNodes));
                            groupVO.setStatus(ModelServiceInstanceGroupStatus.Failed);
                            groupVO.setReason(err);
                            dbf.update(groupVO);
                            trigger.fail(Platform.operr(err));
                            return;
                        }
                        trigger.next();
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        groupVO.setStatus(ModelServiceInstanceGroupStatus.Failed);
                        groupVO.setReason(errorCode.getDetails());
                        dbf.update(groupVO);
                        trigger.fail(errorCode);
                    }
                });
            }
        }).then(buildSyncGroupNginxRulesFlow(Collections.singletonList(groupVO.getUuid()))).then(buildWaitForServiceBootUpFlow(groupVO.getUuid(), serviceBootUptime, modelCenter));

        chain.done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                // Ready is written together with a cleared reason, so the row holds no failure
                // text once the deploy succeeds.
                groupVO.setStatus(ModelServiceInstanceGroupStatus.Ready);

                groupVO.setReason(null);

                dbf.update(groupVO);

                APIDeployDistributedModelServiceEvent event = new APIDeployDistributedModelServiceEvent(msg.getId());
                ModelServiceInstanceGroupInventory inv = ModelServiceInstanceGroupInventory.valueOf(groupVO);
                event.setInventory(inv);
                bus.publish(event);
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                // The error handler leaves the row unchanged and only publishes the wrapped
                // details; each failing step above has already recorded Failed and a reason
                // itself.
                APIDeployDistributedModelServiceEvent event = new APIDeployDistributedModelServiceEvent(msg.getId());

                event.setError(Platform.operr("failed to deploy model service, because %s", errCode.getDetails()));
                bus.publish(event);
            }
        }).start();
    }


    /**
     * Deploys a model service as a new instance group, with an optional type-specific factory.
     * After the row and its tags and references are stored, a flow chain runs the factory's
     * before-flow, syncs configs, starts the group, and runs the factory's after-flow. On success
     * the row moves to Running.
     */
    public void handle(AbstractAPIDeployModelServiceMsg msg) {
        ModelServiceInstanceGroupVO groupVO = new ModelServiceInstanceGroupVO();
        groupVO.setModelServiceUuid(msg.getUuid());
        groupVO.setUuid(Platform.getUuid());
        groupVO.setName(msg.getName());
        groupVO.setDescription(msg.getDescription());
        groupVO.setModelUuid(msg.getModelUuid());
        groupVO.setAccountUuid(msg.getSession().getAccountUuid());
        groupVO.setStatus(ModelServiceInstanceGroupStatus.Deploying);
        groupVO.setType(msg.getType());

        ModelServiceVO modelServiceVO = dbf.findByUuid(msg.getUuid(), ModelServiceVO.class);
        ModelServiceInventory modelServiceInventory = ModelServiceInventory.valueOf(modelServiceVO);

        // The API message is converted through its JSON form into a ModelService, so the same YAML
        // builder used for distributed deploys can take it.
        ModelService modelService = (ModelService) JSONObjectUtil.rehashObject(msg, ModelService.class);

        AIConfigYaml yaml = buildModelServiceYaml(modelServiceInventory, null, modelService, groupVO.getUuid(), null);

        // The failing YAML is logged as JSON and the original exception is rethrown; the group row
        // has not been stored yet at this point.
        try {
            groupVO.setYaml(yaml.toYaml());
        } catch (Exception e) {
            logger.debug(String.format("Failed to convert AIConfigYaml to YAML: %s, current content: %s", e.getMessage(), JSONObjectUtil.toJsonString(yaml)));
            throw e;
        }

        ModelServiceVO vo = getModelServiceByUuid(msg.getUuid());
        groupVO.setModelServiceType(vo.getType().toString());

        // the type's factory persists the group itself when there is one
        ModelServiceFactory factory = getFactoryByModelServiceType(vo.getType());
        if (factory != null) {
            factory.createModelService(groupVO, msg);
        } else {
            dbf.persist(groupVO);
        }

        try {
            createSystemTagFromDeployModelMsg(msg, groupVO.getUuid());
        } catch (Exception e) {
            // The row is reloaded before removal because the factory or dbf.persist stored it.
            // Returning here also means no dataset or dependency references get written.
            dbf.remove(dbf.reload(groupVO));
            APIEvent evt = new APIEvent(msg.getId());
            evt.setError(Platform.operr("failed to create system tag to ModelServiceInstanceGroupVO[uuid: %s], because %s", groupVO.getUuid(), e));
            bus.publish(evt);
            return;
        }

        // One reference row is written per dataset uuid, with duplicates kept as given.
        if (msg.getDatasetUuids() != null && !msg.getDatasetUuids().isEmpty()) {
            List<ModelServiceGroupDatasetRefVO> modelServiceGroupDatasetRefVOS = new ArrayList<>();
            msg.getDatasetUuids().forEach(datasetUuid -> {
                ModelServiceGroupDatasetRefVO modelServiceGroupDatasetRefVO = new ModelServiceGroupDatasetRefVO();
                modelServiceGroupDatasetRefVO.setUuid(Platform.getUuid());
                modelServiceGroupDatasetRefVO.setModelServiceInstanceGroupUuid(groupVO.getUuid());
                modelServiceGroupDatasetRefVO.setDatasetUuid(datasetUuid);
                modelServiceGroupDatasetRefVOS.add(modelServiceGroupDatasetRefVO);
            });
            dbf.persistCollection(modelServiceGroupDatasetRefVOS);
        }

        if (!CollectionUtils.isEmpty(msg.getModelServiceGroupUuids())) {
            List<ModelServiceGroupModelServiceRefVO> modelServiceGroupRefs = new ArrayList<>();
            // Dependency uuids are de-duplicated first, so a request listing [a, a, b] stores two
            // references.
            msg.getModelServiceGroupUuids().stream().distinct().forEach(modelServiceGroupUuid -> {
                ModelServiceGroupModelServiceRefVO modelServiceGroupModelServiceRefVO = new ModelServiceGroupModelServiceRefVO();
                modelServiceGroupModelServiceRefVO.setUuid(Platform.getUuid());
                modelServiceGroupModelServiceRefVO.setModelServiceInstanceGroupUuid(groupVO.getUuid());
                modelServiceGroupModelServiceRefVO.setDependModelServiceInstanceGroupUuid(modelServiceGroupUuid);
                modelServiceGroupRefs.add(modelServiceGroupModelServiceRefVO);
            });
            dbf.persistCollection(modelServiceGroupRefs);
        }

        // The factory's before-flow and after-flow are added only when the factory exists and
        // returns a non-null flow, so without a factory the chain is just sync and start.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("deploy-model-service");
        if (factory != null) {
            Flow beforeFlow = factory.createBeforeServiceDeployedFlow(msg, groupVO);
            if (beforeFlow != null) {
                chain.then(beforeFlow);
            }
        }

        chain.then(new NoRollbackFlow() {
            String __name__ = "sync-yaml-configs";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                NodeGroup group = new NodeGroup();
                group.setGroupUuid(groupVO.getUuid());
                group.setYaml(yaml);
                group.setNodes(Collections.singletonList(msg.getNodes()));

                group.syncConfigs(group.getYaml(), true,
                        new ReturnValueCompletion<NodeGroup.SyncConfigsReply>(trigger) {
                            @Override
                            public void success(NodeGroup.SyncConfigsReply returnValue) {
                                List<NodeGroup.GetRequestGroupFailedNode> failedNodes = returnValue.getFailedNodes().stream().filter(n -> !n.isSuccess()).collect(Collectors.toList());
                                if (!failedNodes.isEmpty()) {
                                    String err = String.format("failed to sync configs, there are %s errors and %s success, total %s nodes, errorDetail is %s",
                                            failedNodes.size(), returnValue.getFailedNodes().size() - failedNodes.size(), returnValue.getFailedNodes().size(), JSONObjectUtil.toJsonString(failedNodes));
                                    trigger.fail(Platform.operr(err));
                                    return;
                                }
                                // Every status change in this chain also records Deploying as the
                                // previous status, and the done handler does the same.
                                groupVO.setPreStatus(ModelServiceInstanceGroupStatus.Deploying);
                                groupVO.setStatus(ModelServiceInstanceGroupStatus.Pending);
                                dbf.update(groupVO);
                                trigger.next();
                            }

                            @Override
                            public void fail(ErrorCode errorCode) {
                                groupVO.setPreStatus(ModelServiceInstanceGroupStatus.Deploying);
                                groupVO.setStatus(ModelServiceInstanceGroupStatus.Failed);
                                dbf.update(groupVO);
                                trigger.fail(errorCode);
                            }
                        });

            }
        }).then(new NoRollbackFlow() {
            String __name__ = "start";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                NodeGroup group = new NodeGroup();
                group.setGroupUuid(groupVO.getUuid());
                group.start(new ReturnValueCompletion<NodeGroup.StartReply>(trigger) {
                    @Override
                    public void success(NodeGroup.StartReply returnValue) {
                        List<NodeGroup.GetRequestGroupFailedNode> failedNodes = returnValue.getFailedNodes().stream().filter(n -> !n.isSuccess()).collect(Collectors.toList());
                        if (!failedNodes.isEmpty()) {
                            String err = String.format("start model service failed, there are %s failed nodes, failed nodes are %s",
                                    failedNodes.size(), JSONObjectUtil.toJsonString(failedNodes));
                            trigger.fail(Platform.operr(err));
                            return;
                        }
                        trigger.next();
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        groupVO.setPreStatus(ModelServiceInstanceGroupStatus.Deploying);
                        groupVO.setStatus(ModelServiceInstanceGroupStatus.Failed);
                        dbf.update(groupVO);
                        trigger.fail(errorCode);
                    }
                });
            }
        });

        if (factory != null) {
            Flow afterFlow = factory.createAfterServiceDeployedFlow(groupVO);
            if (afterFlow != null) {
                chain.then(afterFlow);
            }
        }

        // On success the row becomes Running, keeps Deploying as its previous status, and has its
        // reason cleared.
        chain.done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                groupVO.setPreStatus(ModelServiceInstanceGroupStatus.Deploying);
                groupVO.setStatus(ModelServiceInstanceGroupStatus.Running);
                groupVO.setReason(null);
                dbf.update(groupVO);
                bus.publish(new APIEvent(msg.getId()));
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                // The error is returned in the response form that matches the message's type,
                // instead of building an event by hand.
                bus.replyErrorByMessageType(msg, errCode);
            }
        }).start();
    }

    /**
     * Connects the backend of one model center and records Connected or Disconnected on its row.
     * After a successful connect, every other model center row is marked Disconnected. The handler
     * throws when the uuid has no row.
     */
    public void handle(ConnectModelCenterMsg msg) {
        ModelCenterVO modelCenterVO = dbf.findByUuid(msg.getUuid(), ModelCenterVO.class);
        if (modelCenterVO == null) {
            throw new OperationFailureException(Platform.operr("cannot find model center[uuid: %s]", msg.getUuid()));
        }
        ConnectModelCenterReply reply = new ConnectModelCenterReply();
        ModelStorageBackend backend = new BentoBasedModelStorageBackend(modelCenterVO);

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("connect-model-center-flow-chain");
        chain.then(new NoRollbackFlow() {
            String __name__ = "connect-model-center";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // The success value from the backend is not used; only the outcome decides the
                // status written to the row.
                backend.connect(new ModelStorageCompletion(trigger) {
                    @Override
                    public void fail(ErrorCode errorCode) {
                        modelCenterVO.setStatus(ModelCenterStatus.Disconnected);
                        dbf.update(modelCenterVO);
                        trigger.fail(errorCode);
                    }

                    @Override
                    public void success(GetReply returnValue) {
                        modelCenterVO.setStatus(ModelCenterStatus.Connected);
                        dbf.update(modelCenterVO);
                        trigger.next();
                    }
                });
            }
        }).then(new NoRollbackFlow() {
            String __name__ = "failed-other-model-centers";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // Every model center is loaded and compared by uuid, so only the one just
                // connected is skipped.
                List<ModelCenterVO> modelCenters = Q.New(ModelCenterVO.class).list();
                for (ModelCenterVO mc : modelCenters) {
                    if (!mc.getUuid().equals(modelCenterVO.getUuid())) {
                        mc.setStatus(ModelCenterStatus.Disconnected);
                        dbf.update(mc);
                    }
                }
                trigger.next();
            }
        }).done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                reply.setInventory(ModelCenterInventory.valueOf(modelCenterVO));
                bus.reply(msg, reply);
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                reply.setError(errCode);
                bus.reply(msg, reply);
            }
        }).start();
    }

    /**
     * Stores the new model center row first, so that the connect handler, which loads it by uuid,
     * can find it. The row is not removed when the connect fails.
     */
    public void handle(APIAddModelCenterMsg msg) {
        APIAddModelCenterEvent event = new APIAddModelCenterEvent(msg.getId());

        ModelCenterVO modelCenterVO = getModelCenterVO(msg);
        dbf.persist(modelCenterVO);

        ConnectModelCenterMsg amsg = new ConnectModelCenterMsg();
        amsg.setUuid(modelCenterVO.getUuid());
        bus.makeTargetServiceIdByResourceUuid(amsg, "ai", modelCenterVO.getUuid());
        bus.send(amsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    event.setError(reply.getError());
                    bus.publish(event);
                } else {
                    // The inventory comes from this handler's own object, built before connecting,
                    // not from the copy the connect handler loaded and marked Connected.
                    event.setInventory(ModelCenterInventory.valueOf(modelCenterVO));
                    bus.publish(event);
                }
            }
        });
    }

    /**
     * Asks the backend of each selected model center for its services and merges the results into
     * a single reply. A center that fails adds an error but does not stop the others, so partial
     * results are still returned.
     */
    void handle(APIGetModelCenterServicesMsg msg) {
        APIGetModelCenterServicesReply reply = new APIGetModelCenterServicesReply();

        List<ModelCenterService> inventories = Collections.synchronizedList(new ArrayList<>());
        List<ModelCenterVO> vos;
        // A null or empty uuid list selects every model center.
        if (!CollectionUtils.isEmpty(msg.getModelCenterUuids())) {
            vos = Q.New(ModelCenterVO.class).in(ResourceVO_.uuid, msg.getModelCenterUuids()).list();
        } else {
            vos = Q.New(ModelCenterVO.class).list();
        }

        new While<>(vos).each((vo, whileCompletion) -> {
            logger.debug(String.format("collecting model center service for model center: %s", vo.getUuid()));

            ModelStorageBackend backend = new BentoBasedModelStorageBackend(vo);
            backend.getServices(new ReturnValueCompletion<List<ModelCenterService>>(whileCompletion) {
                @Override
                public void success(List<ModelCenterService> services) {
                    logger.debug(String.format("collected model center service for model center: %s, result: %s", vo.getUuid(), JSONObjectUtil.toJsonString(services)));
                    inventories.addAll(services);
                    whileCompletion.done();
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    whileCompletion.addError(errorCode);
                    whileCompletion.done();
                }
            });
        }).run(new WhileDoneCompletion(msg) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                // Only the first error is reported. For instance, with 3 centers where 1 fails,
                // the reply carries that error together with the services from the other 2.
                if (!errorCodeList.getCauses().isEmpty()) {
                    reply.setError(errorCodeList.getCauses().get(0));
                }
                reply.setInventories(inventories);
                bus.reply(msg, reply);
            }
        });
    }
}
