/*
 * Receives the AI service's local bus messages and sends each one to a handler chosen by its
 * class. Messages it does not know go back to the bus. An allocation links a model service to a
 * dataset only after four checks pass: the dataset is Ready, its cluster still exists, the service
 * exists, and both sit in the same cluster. A permissive request skips the checks. The add-model,
 * add-service and delete-group handlers hand their work to the model center tracker and reply at
 * once, unless commitDatabase is FALSE or C6_corp is TRUE, in which case the work runs here.
 * Nginx, sync and ping messages are passed to ModelServiceHtml or the tracker, and each gets an
 * empty reply.
 */
package org.fenlario.ai;

import static org.fenlario.core.Platform.operr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.DatasetState;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.DatasetVO_;
import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelServiceVO_;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.entity.ModelVO_;
import org.fenlario.ai.entity.TrainedModelRecordVO;
import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.ai.message.AddModelReply;
import org.fenlario.ai.message.AddModelServiceMsg;
import org.fenlario.ai.message.AddModelServiceReply;
import org.fenlario.ai.message.AllocateModelServiceMsg;
import org.fenlario.ai.message.AllocateModelServiceReply;
import org.fenlario.ai.message.ConnectModelCenterMsg;
import org.fenlario.ai.message.CreateDatasetMsg;
import org.fenlario.ai.message.DeleteInstanceNginxRuleMsg;
import org.fenlario.ai.message.DeleteInstanceNginxRuleReply;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupReply;
import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.ai.message.ModelCenterPingMsg;
import org.fenlario.ai.message.ModelCenterPingReply;
import org.fenlario.ai.message.SyncAINginxConfigurationMsg;
import org.fenlario.ai.message.SyncAINginxConfigurationReply;
import org.fenlario.ai.service.ModelServiceFactory;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.cloudbus.MessageSafe;
import org.fenlario.core.cloudbus.ResourceDestinationMaker;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.core.timeout.TimeHelper;
import org.fenlario.header.AbstractService;
import org.fenlario.header.cluster.ClusterVO;
import org.fenlario.header.cluster.ClusterVO_;
import org.fenlario.header.core.AsyncSafe;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.log.LogSafe;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.rest.RESTFacade;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.tag.TagManager;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.zwatch.ZWatchManager;
import org.fenlario.zwatch.prometheus.PrometheusStaticConfigManager;

public class AIModelManagerImpl extends AbstractService implements AIModelManager, ManagementNodeChangeListener,
        ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint, ReportQuotaExtensionPoint, PrepareDbInitialValueExtensionPoint {
    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);

    @Autowired
    protected DatabaseFacade dbf;
    @Autowired
    protected CloudBus bus;
    @Autowired
    protected ThreadFacade thdf;
    @Autowired
    protected EventFacade evtf;
    @Autowired
    private RESTFacade restf;
    @Autowired
    private PluginRegistry pluginRegistry;
    @Autowired
    TagManager tagMgr;
    @Autowired
    private PrometheusStaticConfigManager pscMgr;
    @Autowired
    private ResourceDestinationMaker resourceDestinationMaker;
    @Autowired
    ModelCenterTracker tracker;
    @Autowired
    AILicenseQuotaChecker aiLicenseQuotaChecker;
    @Autowired
    TimeHelper zTimer;
    @Autowired
    private ZWatchManager zWatchManager;
    
    /**
     * These maps are static, so every instance of the manager shares them.
     * getModelServiceBackendByType reads the backend map without needing an instance.
     */
    static final AIUtils aiUtils = new AIUtils();
    /**
     * One backend per ModelServiceBackendType key. A later put for the same type replaces the
     * earlier entry.
     */
    static final Map<ModelServiceBackendType, ModelServiceBackend> backends = new HashMap<>();
    private static final Map<ModelServiceType, ModelServiceFactory> factories = new HashMap<>();
    static final List<ModelServiceInstanceGroupStatus> intermediateStatus = Arrays.asList(new ModelServiceInstanceGroupStatus[]
            {ModelServiceInstanceGroupStatus.Deploying, ModelServiceInstanceGroupStatus.Starting, ModelServiceInstanceGroupStatus.ConfigSettingUp,
                    ModelServiceInstanceGroupStatus.ServiceBootingUp});
    private static final String ALLOWED_MODE = "develop";
    private static Future trackTask = null;
    
    /**
     * Seven fixed tag definitions, filled once by the static block when the class loads. In each
     * one the name and the tag value are the same AI:: label, and the uuid and color are fixed per
     * label.
     */
    private static List<SystemDefinedTag> tags = new ArrayList<>();

    static {
        tags.add(new SystemDefinedTag("3e88dfda748f4706a497143ff0c9d8bc", "red", "AI::Others", "AI::Others", "System Defined tag"));
        tags.add(new SystemDefinedTag("f2a1b3c4d5e6a7b8c9d0e1f2a3b4c5d6", "blue", "AI::LLM", "AI::LLM", "System Defined tag"));
        tags.add(new SystemDefinedTag("a1b2c3d4e5f6g7h8i9j0k1l2m3n4o5p6", "teal", "AI::Audio", "AI::Audio", "System Defined tag"));
        tags.add(new SystemDefinedTag("b2c3d4e5f6g7h8i9j0k1l2m3n4o5p6q7", "violet", "AI::Image", "AI::Image", "System Defined tag"));
        tags.add(new SystemDefinedTag("c3d4e5f6g7h8i9j0k1l2m3n4o5p6q7r8", "purple", "AI::Rerank", "AI::Rerank", "System Defined tag"));
        tags.add(new SystemDefinedTag("d4e5f6g7h8i9j0k1l2m3n4o5p6q7r8s9", "yellow", "AI::TextEmbedding", "AI::TextEmbedding", "System Defined tag"));
        tags.add(new SystemDefinedTag("e5f6g7h8i9j0k1l2m3n4o5p6q7r8s9t0", "green", "AI::Multimodal", "AI::Multimodal", "System Defined tag"));
    }

    /**
     * Carries a model row and its pipeline tag between the steps of adding a model. It is an inner
     * class rather than a static one, so each bundle needs an enclosing manager instance.
     */
    class ModelBundle {
        ModelVO model;
        String pipelineTag;

        /**
         * Copies both fields onto another bundle by reference. Afterwards both bundles point at
         * the same ModelVO object, so a change made through one shows through the other.
         */
        final void pourTo(ModelBundle to) {
            to.model = model;
            to.pipelineTag = pipelineTag;
        }
    }
    
    /**
     * Plain holder for one predefined tag: uuid, display color, name, tag value and description,
     * each with a getter and a setter.
     */
    static class SystemDefinedTag {
        private String uuid;
        private String color;
        private String name;
        private String tag;
        private String desc;
        
        SystemDefinedTag(String uuid, String color, String name, String tag, String desc) {
            this.uuid = uuid;
            this.color = color;
            this.name = name;
            this.tag = tag;
            this.desc = desc;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
    
    /**
     * Returns the backend registered for the given type, or null when no backend is registered for
     * it.
     */
    public static ModelServiceBackend getModelServiceBackendByType(ModelServiceBackendType type) {
        return backends.get(type);
    }

    @MessageSafe
    public void handleMessage(Message msg) {
        // Any APIMessage goes to handleApiMessage. Every other message goes to handleLocalMessage.
        if (msg instanceof APIMessage) {
            handleApiMessage((APIMessage) msg);
        } else {
            handleLocalMessage(msg);
        }
    }
    
    /**
     * The id is built from the fixed name "ai". Other code addresses this service by that same
     * name when it routes messages here.
     */
    public String getId() {
        return bus.makeLocalServiceId("ai");
    }

    /**
     * The instanceof checks run in this fixed order, so a message that matches several of them is
     * handled by the first branch that matches. A message matching none is passed to
     * dealWithUnknownMessage.
     */
    protected void handleLocalMessage(Message msg) {
        if (msg instanceof AllocateModelServiceMsg) {
            handle((AllocateModelServiceMsg) msg);
        } else if (msg instanceof ConnectModelCenterMsg) {
            handle((ConnectModelCenterMsg) msg);
        } else if (msg instanceof DeployModelServiceMsg) {
            handle((DeployModelServiceMsg) msg);
        } else if (msg instanceof AddModelMsg) {
            handle((AddModelMsg) msg);
        } else if (msg instanceof AddModelServiceMsg) {
            handle((AddModelServiceMsg) msg);
        } else if (msg instanceof DeleteModelServiceInstanceGroupMsg) {
            handle((DeleteModelServiceInstanceGroupMsg) msg);
        } else if (msg instanceof CreateDatasetMsg) {
            handle((CreateDatasetMsg) msg);
        } else if (msg instanceof SyncAINginxConfigurationMsg) {
            handle((SyncAINginxConfigurationMsg) msg);
        } else if (msg instanceof ModelCenterPingMsg) {
            handle((ModelCenterPingMsg) msg);
        } else if (msg instanceof DeleteInstanceNginxRuleMsg) {
            handle((DeleteInstanceNginxRuleMsg) msg);
        } else if (msg instanceof RestartModelServiceGroupMsg) {
            handle((RestartModelServiceGroupMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }

    }
    
    @LogSafe
    private void handle(AllocateModelServiceMsg msg) {
        AllocateModelServiceReply reply = new AllocateModelServiceReply();
        // A permissive request skips all checks and gets an empty success reply, and no dataset
        // link is created for it.
        if (!msg.getPermissiveAllocate()) {
            // Only a dataset whose status is Ready is found, so a dataset in any other state is
            // reported exactly like one that does not exist. The group row is read before any
            // check runs.
            DatasetVO dataset = Q.New(DatasetVO.class).eq(DatasetVO_.uuid, msg.getDatasetUuid())
                    .eq(DatasetVO_.status, DatasetState.Ready).find();
            ModelServiceVO groupVO = Q.New(ModelServiceVO.class).eq(ModelServiceVO_.uuid, msg.getModelServiceUuid())
                    .find();
            if (dataset == null) {
                reply.setError(operr("dataset[uuid:%s] not found or not ready", msg.getDatasetUuid()));
                bus.reply(msg, reply);
                return;
            }
            // The dataset row can still name a cluster after that cluster is gone, so the cluster
            // is counted here. A count of zero fails the request.
            long clusterCount = Q.New(ClusterVO.class).eq(ClusterVO_.uuid, dataset.getClusterUuid()).count();
            if (clusterCount == 0) {
                reply.setError(operr("cluster[uuid:%s] has been deleted", dataset.getClusterUuid()));
                bus.reply(msg, reply);
                return;
            }
            if (groupVO == null) {
                reply.setError(operr("model service group[uuid:%s] has been deleted", msg.getModelServiceUuid()));
                bus.reply(msg, reply);
                return;
            }
            // Example: a dataset in cluster A and a group in cluster B fail here, and no link row
            // is written.
            if (!dataset.getClusterUuid().equals(groupVO.getClusterUuid())) {
                reply.setError(operr("model service group[uuid:%s] and dataset[uuid:%s] are not in the same cluster", msg.getModelServiceUuid(), msg.getDatasetUuid()));
                bus.reply(msg, reply);
                return;
            }
            // The link is written only after all four checks pass. Each failed check sends its own
            // error reply and returns before this line.
            PersistenceUtils.createRef(msg.getModelServiceUuid(), msg.getDatasetUuid());
        }
        bus.reply(msg, reply);
    }

    @LogSafe
    private void handle(DeleteInstanceNginxRuleMsg msg) {
        DeleteInstanceNginxRuleReply reply = new DeleteInstanceNginxRuleReply();
        // Nginx cleanup is handed to ModelServiceHtml. Nothing here sets an error on the reply, so
        // the sender always gets a success.
        ModelServiceHtml.deleteServiceInstance(msg.getGroupUuid(), msg.getVmInstanceUuid());

        bus.reply(msg, reply);
    }

    @LogSafe
    private void handle(ModelCenterPingMsg msg) {
        ModelCenterPingReply reply = new ModelCenterPingReply();
        // Without a replay string the tracker is not called, and the reply is still a success.
        if (msg.getReplayMessageStr() != null) {
            tracker.modelCenterPingReplay(msg.getReplayMessageStr());
        }

        bus.reply(msg, reply);
    }

    @LogSafe
    private void handle(SyncAINginxConfigurationMsg msg) {
        SyncAINginxConfigurationReply reply = new SyncAINginxConfigurationReply();
        // Rebuilds the full nginx configuration for the given VM. The reply carries no error in
        // any case.
        ModelServiceHtml.syncFullConfig(msg.getVmInstanceUuid());

        bus.reply(msg, reply);
    }

    @AsyncSafe
    private void addModelService(AddModelServiceMsg msg, ReturnValueCompletion<ModelServiceVO> completion) {
        // run receives the cluster uuid and name first. On the commit path, addModelServiceType is
        // then called on that same object.
        ChangeModelServiceTypeExt changeModelServiceTypeExt = new ChangeModelServiceTypeExt();
        changeModelServiceTypeExt.run(msg.getClusterUuid(), msg.getName());
        // A null commitDatabase counts as a commit. Only an explicit FALSE takes the other branch,
        // which builds the entity from the message through InventoryFactory and hands it to the
        // completion without any database write here.
        if (!Boolean.FALSE.equals(msg.getCommitDatabase())) {
            changeModelServiceTypeExt.addModelServiceType(completion);
        } else {
            InventoryFactory<ModelServiceInventory, ModelServiceVO> factory = InventoryFactory.createInventoryFactory(ModelServiceVO.class, ModelServiceInventory.class);
            completion.success(factory.createEntityFromMsg(msg));
        }

    }
    
    @LogSafe
    private void handle(AddModelServiceMsg msg) {
        AddModelServiceReply reply = new AddModelServiceReply();
        // Work goes to the tracker unless commitDatabase is FALSE or C6_corp is TRUE. Example:
        // with both null, the message is pushed to the tracker. With C6_corp TRUE and
        // commitDatabase null, the work runs here and addModelService takes its commit path.
        if (!(Objects.equals(msg.getCommitDatabase(), Boolean.FALSE) || Objects.equals(msg.getC6_corp(), Boolean.TRUE))) {
            // The reply is sent right after queuing, so it carries nothing from the work the
            // tracker does later.
            tracker.push(msg);
            bus.reply(msg, reply);
            return;
        }
        addModelService(msg, new ReturnValueCompletion<ModelServiceVO>(msg) {
            @Override
            public void success(ModelServiceVO returnValue) {
                // The success reply carries no inventory. An error is the only thing ever set on
                // it.
                bus.reply(msg, reply);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                reply.setError(errorCode);
                bus.reply(msg, reply);
            }
        });
    }

    final void saveTrainedModelRecord(String modelUuid, String installPath, String accountUuid) {
        // Records which datasets a fine-tuned model was trained from, reading the training group's
        // uuid out of the install path. A path without this prefix writes nothing.
        final String exportTrainedModelPath = "/root/bentoml/fine_tune_save/";
        if (!installPath.contains(exportTrainedModelPath)) {
            return;
        }
        // The text after the prefix is index 1 of the split, up to any second occurrence of the
        // prefix.
        String uuidWithPosix = installPath.split(exportTrainedModelPath)[1];
        // Everything before "/train_" is taken as the group uuid. Example: "<32-char
        // uuid>/train_3/out" yields the 32 characters. A blank segment, or one whose length is not
        // 32, writes nothing.
        String uuid = uuidWithPosix.split("/train_")[0];
        if (StringUtils.isBlank(uuid) || uuid.length() != 32) {
            return;
        }
        ModelServiceInstanceGroupVO groupVO = Q.New(ModelServiceInstanceGroupVO.class).eq(ResourceVO_.uuid, uuid).find();
        if (groupVO == null) {
            return;
        }
        // The group's model is recorded as the source model of the new one.
        String sourceModelUuid = groupVO.getModelUuid();
        List<ModelServiceGroupDatasetRefVO> modelServiceGroupDatasetRefVOS = Q.New(ModelServiceGroupDatasetRefVO.class).eq(ModelServiceGroupDatasetRefVO_.modelServiceInstanceGroupUuid, uuid).list();
        List<TrainedModelRecordVO> recordVOS = new ArrayList<>();
        // One record per dataset linked to the group. All of them share the new model's uuid, the
        // source model's uuid and the group uuid.
        modelServiceGroupDatasetRefVOS.forEach(modelServiceGroupDatasetRefVO -> {
            TrainedModelRecordVO trainedModelRecordVO = new TrainedModelRecordVO();
            trainedModelRecordVO.setUuid(Platform.getUuid());
            trainedModelRecordVO.setAccountUuid(accountUuid);
            trainedModelRecordVO.setModelUuid(modelUuid);
            trainedModelRecordVO.setSourceModelUuid(sourceModelUuid);
            trainedModelRecordVO.setModelServiceInstanceGroupUuid(uuid);
            trainedModelRecordVO.setDatasetUuid(modelServiceGroupDatasetRefVO.getDatasetUuid());
            recordVOS.add(trainedModelRecordVO);
        });
        // With no linked datasets, a single record without a dataset uuid is still written. This
        // way each fine-tuned model found here gets at least one row.
        if (recordVOS.isEmpty()) {
            TrainedModelRecordVO trainedModelRecordVO = new TrainedModelRecordVO();
            trainedModelRecordVO.setUuid(Platform.getUuid());
            trainedModelRecordVO.setAccountUuid(accountUuid);
            trainedModelRecordVO.setModelUuid(modelUuid);
            trainedModelRecordVO.setSourceModelUuid(sourceModelUuid);
            trainedModelRecordVO.setModelServiceInstanceGroupUuid(uuid);
            dbf.persist(trainedModelRecordVO);
        } else {
            dbf.persistCollection(recordVOS);
        }
    }
    
    @AsyncSafe
    private void doAddModel(AddModelMsg msg, ReturnValueCompletion<ModelBundle> completion) {
        ScanAllModelsExt scanAllModelsExt = new ScanAllModelsExt();
        // A scan failure stops before the model row is read, and its error is wrapped into the
        // failure message.
        ScanAllModelsReply reply = scanAllModelsExt.run(msg);
        if (!reply.isSuccess()) {
            completion.fail(operr("error:%s", reply.getError()));
            return;
        }
        ModelBundle bundle = new ModelBundle();
        // The model must exist once the scan is done. It is read by the uuid that the message
        // carries.
        bundle.model = Q.New(ModelVO.class).eq(ModelVO_.uuid, msg.getModelUuid()).find();
        if (bundle.model == null) {
            completion.fail(operr("model[uuid:%s]does not exist", msg.getModelUuid()));
            return;
        }
        // record the datasets a fine-tuned model was trained from
        if (!StringUtils.isBlank(msg.getModelServiceInstanceGroupUuid())) {
            saveTrainedModelRecord(msg.getModelUuid(), bundle.model.getInstallPath(), msg.getAccountUuid());
        }
        // The pipeline is added using the model's uuid and type, and whatever it returns completes
        // the call.
        PipelineExt ext = new PipelineExt();
        completion.success(ext.addPipeline(msg, bundle.model.getUuid(), bundle.model.getType()));

    }
    
    @LogSafe
    private void handle(AddModelMsg msg) {
        AddModelReply reply = new AddModelReply();
        // Same routing rule as for AddModelServiceMsg: the work goes to the tracker unless
        // commitDatabase is FALSE or C6_corp is TRUE.
        if (!(Objects.equals(msg.getCommitDatabase(), Boolean.FALSE) || Objects.equals(msg.getC6_corp(), Boolean.TRUE))) {
            tracker.push(msg);
            bus.reply(msg, reply);
            return;
        }
        doAddModel(msg, new ReturnValueCompletion<ModelBundle>(msg) {
            @Override
            public void success(ModelBundle bundle) {
                // The model is reloaded, so the inventory reflects the row as stored after the
                // pipeline step rather than the bundle's copy.
                reply.setInventory(ModelInventory.valueOf((ModelVO) dbf.reload(bundle.model)));
                bus.reply(msg, reply);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                reply.setError(errorCode);
                bus.reply(msg, reply);
            }
        });
    }

    @LogSafe
    private void handle(DeleteModelServiceInstanceGroupMsg msg) {
        DeleteModelServiceInstanceGroupReply reply = new DeleteModelServiceInstanceGroupReply();
        // Tracker routing works as it does for the add messages.
        if (!(Objects.equals(msg.getCommitDatabase(), Boolean.FALSE) || Objects.equals(msg.getC6_corp(), Boolean.TRUE))) {
            tracker.push(msg);
            bus.reply(msg, reply);
            return;
        }
        DeleteModelServiceInstanceGroupExt deleteModelServiceInstanceGroupExt = new DeleteModelServiceInstanceGroupExt();
        // On the local path the deletion runs inline. The reply that follows carries no error,
        // whatever the deletion did.
        deleteModelServiceInstanceGroupExt.deleteModelServiceInstanceGroup(msg);

        bus.reply(msg, reply);
    }

}
