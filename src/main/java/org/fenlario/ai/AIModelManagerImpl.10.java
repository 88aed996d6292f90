/*
 * Handles API requests on model centers, models, datasets and model services; every handler builds
 * an event from the request id and publishes it on the bus once its work ends, success or failure.
 * Some handlers edit database rows directly and reply at once. Others run a flow chain, loop over
 * uuids with While, or forward an internal message to the "ai" service and copy the reply's
 * inventory into the event. Single and bulk model deletion both go through doDeleteModel, which
 * removes stored model data through a storage backend before deleting the row. Handlers reach the
 * shared database facade, bus and thread facade through their self argument.
 */
package org.fenlario.ai;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO;
import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO_;
import org.fenlario.ai.entity.ModelServiceGpuVendorVO;
import org.fenlario.ai.entity.ModelServiceGpuVendorVO_;
import org.fenlario.ai.entity.ModelServiceImageVO;
import org.fenlario.ai.entity.ModelServiceImageVO_;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceSource;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.entity.ModelVO_;
import org.fenlario.ai.message.APIAddModelEvent;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.ai.message.APIAddModelServiceEvent;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.APICloneModelServiceEvent;
import org.fenlario.ai.message.APICloneModelServiceMsg;
import org.fenlario.ai.message.APIDeleteDatasetsEvent;
import org.fenlario.ai.message.APIDeleteDatasetsMsg;
import org.fenlario.ai.message.APIDeleteModelCenterEvent;
import org.fenlario.ai.message.APIDeleteModelCenterMsg;
import org.fenlario.ai.message.APIDeleteModelEvent;
import org.fenlario.ai.message.APIDeleteModelMsg;
import org.fenlario.ai.message.APIDeleteModelsEvent;
import org.fenlario.ai.message.APIDeleteModelsMsg;
import org.fenlario.ai.message.APIUpdateModelCenterEvent;
import org.fenlario.ai.message.APIUpdateModelCenterMsg;
import org.fenlario.ai.message.APIUpdateModelEvent;
import org.fenlario.ai.message.APIUpdateModelMsg;
import org.fenlario.ai.message.APIUpdateModelServiceEvent;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.ai.message.AddModelReply;
import org.fenlario.ai.message.AddModelServiceMsg;
import org.fenlario.ai.message.AddModelServiceReply;
import org.fenlario.ai.message.ArchitectureImageMapping;
import org.fenlario.core.Platform;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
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
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.host.CpuArchitecture;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.tag.TagAO_;
import org.fenlario.header.tag.UserTagVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.ObjectUtils;

/**
 * The static handlers take the instance as self, so all of them work through the same injected
 * dbf, bus and thdf fields rather than through state of their own.
 */
public class AIModelManagerImpl extends AbstractService implements AIModelManager, ManagementNodeChangeListener, ManagementNodeReadyExtensionPoint,
        ProxyResourceExtensionPoint, ReportQuotaExtensionPoint, PrepareDbInitialValueExtensionPoint {
    /**
     * Database access used for loads, updates, persists, reloads and primary-key removal
     * throughout the handlers.
     */
    @Autowired
    protected DatabaseFacade dbf;
    /**
     * Bus used to forward internal messages to the "ai" service and to publish every API event
     * back to the caller.
     */
    @Autowired
    protected CloudBus bus;
    /**
     * Thread facade whose chainSubmit serializes model service updates by sync signature.
     */
    @Autowired
    protected ThreadFacade thdf;

    /**
     * Applies a partial update to a model center: a null field in the message means the stored
     * value is kept. For example, a message carrying only a new name and url changes those two
     * columns and leaves the ports, networks and registry as they were.
     */
    static final void handle_aroundBody76(AIModelManagerImpl self, APIUpdateModelCenterMsg msg, JoinPoint point) {
        APIUpdateModelCenterEvent event = new APIUpdateModelCenterEvent(msg.getId());
        // Loaded separately from the row edited below and not modified here, so the error handler
        // can write the center back as it was before this request.
        ModelCenterVO originCopy = self.dbf.findByUuid(msg.getUuid(), ModelCenterVO.class);
        ModelCenterVO modelCenterVO = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        if (msg.getDescription() != null) {
            modelCenterVO.setDescription(msg.getDescription());
        }
        if (msg.getName() != null) {
            modelCenterVO.setName(msg.getName());
        }
        if (msg.getParameters() != null) {
            modelCenterVO.setParameters(msg.getParameters());
        }
        if (msg.getContainerRegistry() != null) {
            modelCenterVO.setContainerRegistry(msg.getContainerRegistry());
        }
        if (msg.getServiceNetworkUuid() != null) {
            modelCenterVO.setServiceNetworkUuid(msg.getServiceNetworkUuid());
        }
        if (msg.getUrl() != null) {
            modelCenterVO.setUrl(msg.getUrl());
        }
        if (msg.getStorageNetworkUuid() != null) {
            modelCenterVO.setStorageNetworkUuid(msg.getStorageNetworkUuid());
        }
        if (msg.getContainerNetwork() != null) {
            modelCenterVO.setContainerNetwork(msg.getContainerNetwork());
        }
        if (msg.getContainerStorageNetwork() != null) {
            modelCenterVO.setContainerStorageNetwork(msg.getContainerStorageNetwork());
        }
        if (msg.getManagementPort() != null) {
            modelCenterVO.setManagementPort(msg.getManagementPort());
        }
        if (msg.getManagementIp() != null) {
            modelCenterVO.setManagementIp(msg.getManagementIp());
        }
        // The row is written before the chain starts, so any failure in the chain has to undo it
        // through originCopy rather than by skipping the write.
        self.dbf.updateAndRefresh(modelCenterVO);
        // The chain decides which event is published: the done handler sends the success event,
        // and the error handler restores the center and sends a failed event.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("reload mn nginx");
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
        }).done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                self.bus.publish(event);
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                // Writes the earlier loaded copy back so that a failed request does not leave the
                // new field values in the database.
                self.dbf.updateAndRefresh(originCopy);
                event.setSuccess(false);
                event.setError(errCode);
                self.bus.publish(event);
            }
        }).start();
    }

    /**
     * Deletes a model center in two ordered steps: a guard first, then removal of the row.
     */
    static final void handle_aroundBody78(AIModelManagerImpl self, APIDeleteModelCenterMsg msg, JoinPoint point) {
        APIDeleteModelCenterEvent event = new APIDeleteModelCenterEvent(msg.getId());
        ModelCenterVO modelCenterVO = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("delete-model-center");
        chain.then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                // A center that any ModelVO still points to through modelCenterUuid is refused,
                // and the fail call skips the removal step.
                if (Q.New(ModelVO.class).eq(ModelVO_.modelCenterUuid, modelCenterVO.getUuid()).isExists()) {
                    trigger.fail(Platform.operr("Model Center has models, can't delete"));
                    return;
                }
                trigger.next();
            }
        }).then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                // Reached only when the guard passed. The removal is not rolled back, since both
                // steps are NoRollbackFlow.
                self.dbf.removeByPrimaryKey(msg.getUuid(), ModelCenterVO.class);
                trigger.next();
            }
        }).done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                self.bus.publish(event);
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                event.setSuccess(false);
                event.setError(errCode);
                self.bus.publish(event);
            }
        }).start();
    }

    /**
     * Model creation is not done here. The API message is wrapped in an AddModelMsg and sent to
     * the "ai" service, and the reply decides the event.
     */
    static final void handle_aroundBody80(AIModelManagerImpl self, APIAddModelMsg msg, JoinPoint point) {
        APIAddModelEvent event = new APIAddModelEvent(msg.getId());
        AddModelMsg amsg = new AddModelMsg();
        amsg.setApiMessage(msg);
        // The target service id is computed from the service name and the message's simple class
        // name, which is passed where a resource uuid would go.
        self.bus.makeTargetServiceIdByResourceUuid(amsg, "ai", msg.getClass().getSimpleName());
        self.bus.send(amsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                // On a failed reply the reply's error is copied into the event, and the return
                // ensures the event is published exactly once.
                if (!reply.isSuccess()) {
                    event.setSuccess(false);
                    event.setError(reply.getError());
                    self.bus.publish(event);
                    return;
                }
                // Only a successful reply is cast, so castReply is never reached for an error
                // reply.
                AddModelReply amr = reply.castReply();
                event.setInventory(amr.getModelInventory());
                self.bus.publish(event);
            }
        });
    }

    /**
     * Updates a model in place: a null scalar field keeps its stored value, and a null or empty
     * classification list keeps the model's existing AI tags unchanged.
     */
    static final void handle_aroundBody82(AIModelManagerImpl self, APIUpdateModelMsg msg, JoinPoint point) {
        APIUpdateModelEvent event = new APIUpdateModelEvent(msg.getId());
        ModelVO modelVO = Q.New(ModelVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        if (msg.getDescription() != null) {
            modelVO.setDescription(msg.getDescription());
        }
        if (msg.getName() != null) {
            modelVO.setName(msg.getName());
        }
        if (msg.getParameters() != null) {
            modelVO.setParameters(msg.getParameters());
        }
        if (msg.getModelCenterUuid() != null) {
            modelVO.setModelCenterUuid(msg.getModelCenterUuid());
        }
        if (msg.getInstallPath() != null) {
            modelVO.setInstallPath(msg.getInstallPath());
        }
        // Every classification is validated and turned into a tag before any tag is deleted, so
        // one bad value in the list leaves all the old tags in place.
        if (!CollectionUtils.isEmpty(msg.getModelClassifications())) {
            List<UserTagVO> userTagVOS = new ArrayList<>();
            for (String classification : msg.getModelClassifications()) {
                UserTagVO userTagVO = new UserTagVO();
                // Each accepted classification maps to one fixed tag pattern. An unknown value
                // throws and aborts the update before the old tags are removed and before any new
                // tag or model change below is written.
                switch (classification) {
                    case "AI::LLM":
                        userTagVO.setTagPatternUuid(AIConstants.LLM_TAG_PATTERN_UUID);
                        break;
                    case "AI::Multimodal":
                        userTagVO.setTagPatternUuid(AIConstants.MULTI_MODEL_PATTERN_UUID);
                        break;
                    case "AI::Image":
                        userTagVO.setTagPatternUuid(AIConstants.IMAGE_PATTERN_UUID);
                        break;
                    case "AI::Audio":
                        userTagVO.setTagPatternUuid(AIConstants.AUDIO_PATTERN_UUID);
                        break;
                    case "AI::TextEmbedding":
                        userTagVO.setTagPatternUuid(AIConstants.TEXT_EMBEDDING_PATTERN_UUID);
                        break;
                    case "AI::Rerank":
                        userTagVO.setTagPatternUuid(AIConstants.RERANK_PATTERN_UUID);
                        break;
                    case "AI::Others":
                        userTagVO.setTagPatternUuid(AIConstants.OTHER_TAG_PATTERN_UUID);
                        break;
                    default:
                        throw new OperationFailureException(Platform.operr("Invalid model classification: %s", classification));
                }
                // Each tag is bound to this model through its resource type (the ModelVO simple
                // name) and uuid, and gets a fresh uuid. For example, ["AI::LLM", "AI::Rerank"]
                // yields two tags on the model, one per pattern.
                userTagVO.setResourceType(ModelVO.class.getSimpleName());
                userTagVO.setResourceUuid(modelVO.getUuid());
                userTagVO.setUuid(Platform.getUuid());
                userTagVO.setTag(classification);
                userTagVOS.add(userTagVO);
            }
            // Replaces rather than merges: every tag of this model matching the AI:: pattern is
            // hard-deleted before the new list is handed to _lambda$24, so classifications left
            // out of the message disappear.
            SQL.New(UserTagVO.class)
                    .like(TagAO_.tag, "AI::%%")
                    .eq(TagAO_.resourceType, ModelVO.class.getSimpleName())
                    .eq(TagAO_.resourceUuid, modelVO.getUuid())
                    .hardDelete();
            userTagVOS.forEach(tag -> self._lambda$24(tag));
        }
        // The model row is written after the tags, and the refreshed entity is used to build the
        // inventory returned in the event.
        modelVO = self.dbf.updateAndRefresh(modelVO);
        ModelInventory modelInventory = new ModelInventory(modelVO);
        event.setInventory(modelInventory);
        self.bus.publish(event);
    }

    /**
     * Deletes many datasets, one per uuid. The result reflects the whole batch instead of stopping
     * at the first error.
     */
    static final void handle_aroundBody84(AIModelManagerImpl self, APIDeleteDatasetsMsg msg, JoinPoint point) {
        APIDeleteDatasetsEvent event = new APIDeleteDatasetsEvent(msg.getId());
        // Synchronized because each per-uuid step is handed this list and may complete on a
        // different thread than the one that created it.
        List<ErrorCode> results = Collections.synchronizedList(new ArrayList<>());
        new While<>(msg.getUuids()).each((datasetUuid, whileCompletion) -> self._lambda$25(results, (String) datasetUuid, whileCompletion))
                .run(new WhileDoneCompletion(msg) {
                    @Override
                    public void done(ErrorCodeList errorCodeList) {
                        // Success is decided only by whether results is still empty when the loop
                        // ends. The event carries the same list as its error codes, so the caller
                        // sees every collected error.
                        event.setSuccess(results.isEmpty());
                        event.setErrorCodes(results);
                        self.bus.publish(event);
                    }
                });
    }

    /**
     * Bulk form of model deletion, with the same batch shape as dataset deletion: the loop runs
     * over every uuid and the collected errors are reported together.
     */
    static final void handle_aroundBody86(AIModelManagerImpl self, APIDeleteModelsMsg msg, JoinPoint point) {
        APIDeleteModelsEvent event = new APIDeleteModelsEvent(msg.getId());
        // Shared by all per-model steps, which can finish on different threads, hence the
        // synchronized wrapper.
        List<ErrorCode> results = Collections.synchronizedList(new ArrayList<>());
        new While<>(msg.getUuids()).each((modelUuid, whileCompletion) -> self._lambda$26(results, (String) modelUuid, whileCompletion))
                .run(new WhileDoneCompletion(msg) {
                    @Override
                    public void done(ErrorCodeList errorCodeList) {
                        // For example, with three uuids, if results ends with one entry, the event
                        // reports failure and carries that one error code.
                        event.setSuccess(results.isEmpty());
                        event.setErrorCodes(results);
                        self.bus.publish(event);
                    }
                });
    }

    /**
     * Deletes one model through doDeleteModel and turns the completion into the event.
     */
    static final void handle_aroundBody88(AIModelManagerImpl self, APIDeleteModelMsg msg, JoinPoint point) {
        APIDeleteModelEvent event = new APIDeleteModelEvent(msg.getId());
        self.doDeleteModel(msg.getUuid(), new Completion(msg) {
            @Override
            public void success() {
                self.bus.publish(event);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                // Only the error is set here; the event is then published in place of the success
                // event.
                event.setError(errorCode);
                self.bus.publish(event);
            }
        });
    }

    /**
     * Shared by single and bulk model deletion. It completes successfully when the model is gone
     * from both storage and the database.
     */
    static final void doDeleteModel_aroundBody90(AIModelManagerImpl self, String modelUuid, Completion completion,
            JoinPoint point) {
        ModelVO model = Q.New(ModelVO.class).eq(ResourceVO_.uuid, modelUuid).find();
        // A model that no longer exists counts as deleted, so repeating a delete, or listing the
        // same uuid twice in a bulk request, succeeds instead of failing.
        if (model == null) {
            completion.success();
            return;
        }

        // The storage backend is built per call from the model's own center, so the deletion goes
        // to the center that holds the model.
        ModelCenterVO center = self.dbf.findByUuid(model.getModelCenterUuid(), ModelCenterVO.class);
        ModelStorageBackend backend = new BentoBasedModelStorageBackend(center);

        backend.deleteModel(model.getVersion(), model.getInstallPath(), new Completion(completion) {
            @Override
            public void success() {
                // The row is hard-deleted only after the backend reports success. If the backend
                // fails, the row stays and the error goes to the caller, so the delete can be
                // retried.
                SQL.New(ModelVO.class).eq(ResourceVO_.uuid, modelUuid).hardDelete();
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    /**
     * Like model creation, service creation is forwarded as an AddModelServiceMsg to the "ai"
     * service, and the event mirrors the reply.
     */
    static final void handle_aroundBody92(AIModelManagerImpl self, APIAddModelServiceMsg msg, JoinPoint point) {
        APIAddModelServiceEvent event = new APIAddModelServiceEvent(msg.getId());
        AddModelServiceMsg amsg = new AddModelServiceMsg();
        amsg.setApiMessage(msg);
        self.bus.makeTargetServiceIdByResourceUuid(amsg, "ai", msg.getClass().getSimpleName());
        self.bus.send(amsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                // A failed reply publishes a failed event with the reply's error and returns
                // before the reply is cast.
                if (!reply.isSuccess()) {
                    event.setSuccess(false);
                    event.setError(reply.getError());
                    self.bus.publish(event);
                    return;
                }
                AddModelServiceReply amr = reply.castReply();
                event.setInventory(amr.getModelServiceInventory());
                self.bus.publish(event);
            }
        });
    }

    /**
     * Creates a new model service from an existing one. Each non-null field of the message
     * overrides the copied value, and the architecture, GPU vendor and image rows are then written
     * for the clone.
     */
    static final void handle_aroundBody94(AIModelManagerImpl self, APICloneModelServiceMsg msg, JoinPoint point) {
        APICloneModelServiceEvent event = new APICloneModelServiceEvent(msg.getId());
        ModelServiceVO original = Q.New(ModelServiceVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        ModelServiceVO clone = new ModelServiceVO();
        // Copies the original's fields into the new object; the clone's service refs are then
        // emptied so it starts with none.
        ObjectUtils.copy(clone, original);
        clone.getModelServiceRefs().clear();

        // A caller-supplied resource uuid becomes the clone's uuid; without one a new uuid is
        // generated.
        if (msg.getResourceUuid() != null) {
            clone.setUuid(msg.getResourceUuid());
        } else {
            clone.setUuid(Platform.getUuid());
        }

        if (msg.getName() != null) {
            clone.setName(msg.getName());
        }
        if (msg.getDescription() != null) {
            clone.setDescription(msg.getDescription());
        }
        if (msg.getReadme() != null) {
            clone.setReadme(msg.getReadme());
        }
        // Size is tested against zero rather than null, so a requested size of 0 cannot be set and
        // keeps the original's size.
        if (msg.getSize() != 0) {
            clone.setSize(msg.getSize());
        }
        if (msg.getGpuComputeCapability() != null) {
            clone.setGpuComputeCapability(GpuComputeCapability.fromComputeCapability(msg.getGpuComputeCapability()));
        }
        if (msg.getInstallPath() != null) {
            clone.setInstallPath(msg.getInstallPath());
        }
        if (msg.getStartCommand() != null) {
            clone.setStartCommand(msg.getStartCommand());
        }
        if (msg.getPythonVersion() != null) {
            clone.setPythonVersion(msg.getPythonVersion());
        }
        if (msg.getCondaVersion() != null) {
            clone.setCondaVersion(msg.getCondaVersion());
        }
        if (msg.getSystem() != null) {
            clone.setSystem(msg.getSystem());
        }
        if (msg.getType() != null) {
            clone.setType(ModelServiceType.valueOf(msg.getType()));
        }
        if (msg.getYaml() != null) {
            clone.setYaml(msg.getYaml());
        }
        if (msg.getSource() != null) {
            clone.setSource(ModelServiceSource.fromString(msg.getSource()));
        }
        if (msg.getFramework() != null) {
            clone.setFramework(msg.getFramework());
        }
        if (msg.getRequestCpu() != null) {
            clone.setRequestCpu(msg.getRequestCpu());
        }
        if (msg.getRequestMemory() != null) {
            clone.setRequestMemory(msg.getRequestMemory());
        }

        // Runs after the overrides, so the clone is never marked as a system service, even when
        // the message asks for it.
        clone.setSystem(false);
        // Center and owner are not taken from the message: the clone stays in the original's
        // center and belongs to the requesting session's account.
        clone.setModelCenterUuid(original.getModelCenterUuid());
        clone.setAccountUuid(msg.getSession().getAccountUuid());
        // Cleared so the original's creation date is not carried over to the clone.
        clone.setCreateDate(null);
        // The clone is persisted before its child rows because each child row stores
        // clone.getUuid().
        clone = self.dbf.persistAndRefresh(clone);

        List<ModelServiceCpuArchitectureVO> archVOList = new ArrayList<>();
        // A supplied list replaces the original's architectures. Only a null list copies them from
        // the source service, so an empty list leaves the clone with none.
        if (msg.getCpuArchitectures() != null) {
            for (String architecture : msg.getCpuArchitectures()) {
                ModelServiceCpuArchitectureVO cpuArchitecture = new ModelServiceCpuArchitectureVO();
                cpuArchitecture.setModelServiceUuid(clone.getUuid());
                cpuArchitecture.setArchitecture(architecture);
                archVOList.add(cpuArchitecture);
            }
        } else {
            List<ModelServiceCpuArchitectureVO> sourceArchVOList = Q.New(ModelServiceCpuArchitectureVO.class).eq(ModelServiceCpuArchitectureVO_.modelServiceUuid, msg.getUuid()).list();
            for (ModelServiceCpuArchitectureVO archVO : sourceArchVOList) {
                ModelServiceCpuArchitectureVO cpuArchitecture = new ModelServiceCpuArchitectureVO();
                cpuArchitecture.setModelServiceUuid(clone.getUuid());
                cpuArchitecture.setArchitecture(archVO.getArchitecture());
                archVOList.add(cpuArchitecture);
            }
        }
        self.dbf.persistCollection(archVOList);

        List<ModelServiceGpuVendorVO> vendors = new ArrayList<>();
        // Same rule as the architectures: the message's vendors if present, otherwise a copy of
        // every vendor row of the source service.
        if (msg.getGpuVendors() != null) {
            for (String vendor : msg.getGpuVendors()) {
                ModelServiceGpuVendorVO gpuVendor = new ModelServiceGpuVendorVO();
                gpuVendor.setModelServiceUuid(clone.getUuid());
                gpuVendor.setGpuVendor(vendor);
                vendors.add(gpuVendor);
            }
        } else {
            List<ModelServiceGpuVendorVO> sourceGpuVendorVOList = Q.New(ModelServiceGpuVendorVO.class).eq(ModelServiceGpuVendorVO_.modelServiceUuid, msg.getUuid()).list();
            for (ModelServiceGpuVendorVO gpuVendorVO : sourceGpuVendorVOList) {
                ModelServiceGpuVendorVO gpuVendor = new ModelServiceGpuVendorVO();
                gpuVendor.setModelServiceUuid(clone.getUuid());
                gpuVendor.setGpuVendor(gpuVendorVO.getGpuVendor());
                vendors.add(gpuVendor);
            }
        }
        self.dbf.persistCollection(vendors);

        List<ModelServiceImageVO> images = new ArrayList<>();
        // Image mappings follow the same rule. Each new row gets its own uuid, and the string
        // architecture from the message is converted with CpuArchitecture.valueOf.
        if (msg.getArchitectureImages() != null) {
            for (ArchitectureImageMapping architectureImage : msg.getArchitectureImages()) {
                ModelServiceImageVO image = new ModelServiceImageVO();
                image.setUuid(Platform.getUuid());
                image.setModelServiceUuid(clone.getUuid());
                image.setCpuArchitecture(CpuArchitecture.valueOf(architectureImage.getCpuArchitecture()));
                image.setVmImageUuid(architectureImage.getVmImageUuid());
                image.setDockerImage(architectureImage.getDockerImage());
                images.add(image);
            }
        } else {
            // For example, a source with an image mapping for each of two architectures gives the
            // clone two new rows holding the same image references under fresh uuids.
            List<ModelServiceImageVO> sourceImages = Q.New(ModelServiceImageVO.class).eq(ModelServiceImageVO_.modelServiceUuid, msg.getUuid()).list();
            for (ModelServiceImageVO imageMapping : sourceImages) {
                ModelServiceImageVO image = new ModelServiceImageVO();
                image.setUuid(Platform.getUuid());
                image.setModelServiceUuid(clone.getUuid());
                image.setCpuArchitecture(imageMapping.getCpuArchitecture());
                image.setVmImageUuid(imageMapping.getVmImageUuid());
                image.setDockerImage(imageMapping.getDockerImage());
                images.add(image);
            }
        }
        self.dbf.persistCollection(images);
        // Reloaded after the child rows are written so the returned inventory is built from the
        // state now stored.
        ModelServiceVO updatedModelServiceVO = self.dbf.reload(clone);
        ModelServiceInventory modelServiceInventory = new ModelServiceInventory(updatedModelServiceVO);
        event.setInventory(modelServiceInventory);
        self.bus.publish(event);
    }

    /**
     * Runs the update as a chain task keyed by the service uuid, so two updates of the same
     * service run one after another rather than interleaving.
     */
    static final void handle_aroundBody96(AIModelManagerImpl self, APIUpdateModelServiceMsg msg, JoinPoint point) {
        self.thdf.chainSubmit(new ChainTask(msg) {
            @Override
            public String getSyncSignature() {
                // The signature contains only the uuid, so every update of the same model service
                // waits in a single queue.
                return "update-model-service-" + msg.getUuid();
            }

            @Override
            public void run(SyncTaskChain chain) {
                APIUpdateModelServiceEvent event = new APIUpdateModelServiceEvent(msg.getId());
                ModelServiceVO vo = self.dbf.findByUuid(msg.getUuid(), ModelServiceVO.class);
                // Only name and description can change here; null leaves each as stored.
                if (msg.getName() != null) {
                    vo.setName(msg.getName());
                }
                if (msg.getDescription() != null) {
                    vo.setDescription(msg.getDescription());
                }
                vo = self.dbf.updateAndRefresh(vo);
                event.setInventory(new ModelServiceInventory(vo));
                self.bus.publish(event);
                // Releases the queue for this signature. It must run after the work, or later
                // updates of the same service would wait forever.
                chain.next();
            }

            @Override
            public String getName() {
                return getSyncSignature();
            }
        });
    }
}
