/*
 * Runs the AI service: local and API messages about model centers, models, model service
 * templates, instance groups, datasets and evaluation tasks are routed by class to handlers that
 * each answer with one reply or event. Multi-step work is built as flow chains whose done and
 * error handlers answer the caller, and batch APIs fan out per item with While and collect
 * per-item results. start() fills the static backend and factory maps and starts a periodic
 * tracker that probes instances and settles group status. Startup and node membership changes
 * rewrite nginx, Prometheus scrape and model center tracking state for the uuids this node owns.
 */
package org.fenlario.ai;

import static org.fenlario.core.Platform.operr;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.ai.entity.*;
import org.fenlario.ai.entity.DatasetDataType;
import org.fenlario.ai.entity.DatasetInventory;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.DatasetVO_;
import org.fenlario.ai.entity.ModelCenterInventory;
import org.fenlario.ai.entity.ModelCenterStatus;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelCenterVO_;
import org.fenlario.ai.entity.ModelEvaluationTaskInventory;
import org.fenlario.ai.entity.ModelEvaluationTaskStatus;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelEvaluationTaskVO_;
import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO;
import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO_;
import org.fenlario.ai.entity.ModelServiceGpuVendorVO;
import org.fenlario.ai.entity.ModelServiceGpuVendorVO_;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO_;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceImageVO;
import org.fenlario.ai.entity.ModelServiceImageVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO_;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceStatus;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceRefVO_;
import org.fenlario.ai.entity.ModelServiceSource;
import org.fenlario.ai.entity.ModelServiceStatus;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelServiceVO_;
import org.fenlario.ai.entity.ModelStatus;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.entity.ModelVO_;
import org.fenlario.ai.entity.TrainedModelRecordVO;
import org.fenlario.ai.message.*;
import org.fenlario.ai.message.APIAddModelCenterEvent;
import org.fenlario.ai.message.APIAddModelCenterMsg;
import org.fenlario.ai.message.APIAddModelEvent;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.ai.message.APIAddModelServiceEvent;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.APIBindModelToServiceEvent;
import org.fenlario.ai.message.APIBindModelToServiceMsg;
import org.fenlario.ai.message.APICloneModelServiceEvent;
import org.fenlario.ai.message.APICloneModelServiceMsg;
import org.fenlario.ai.message.APICreateDatasetEvent;
import org.fenlario.ai.message.APICreateDatasetMsg;
import org.fenlario.ai.message.APIDeleteDatasetEvent;
import org.fenlario.ai.message.APIDeleteDatasetMsg;
import org.fenlario.ai.message.APIDeleteDatasetsEvent;
import org.fenlario.ai.message.APIDeleteDatasetsMsg;
import org.fenlario.ai.message.APIDeleteModelCenterEvent;
import org.fenlario.ai.message.APIDeleteModelCenterMsg;
import org.fenlario.ai.message.APIDeleteModelEvaluationTaskEvent;
import org.fenlario.ai.message.APIDeleteModelEvaluationTaskMsg;
import org.fenlario.ai.message.APIDeleteModelEvaluationTasksEvent;
import org.fenlario.ai.message.APIDeleteModelEvaluationTasksMsg;
import org.fenlario.ai.message.APIDeleteModelEvent;
import org.fenlario.ai.message.APIDeleteModelMsg;
import org.fenlario.ai.message.APIDeleteModelServiceEvent;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupEvent;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupsEvent;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupsMsg;
import org.fenlario.ai.message.APIDeleteModelServiceMsg;
import org.fenlario.ai.message.APIDeleteModelsEvent;
import org.fenlario.ai.message.APIDeleteModelsMsg;
import org.fenlario.ai.message.APIDeployDistributedModelServiceEvent;
import org.fenlario.ai.message.APIDeployDistributedModelServiceMsg;
import org.fenlario.ai.message.APIDeployModelServiceEvent;
import org.fenlario.ai.message.APIDeployModelServiceMsg;
import org.fenlario.ai.message.APIGetMaaSUsageMsg;
import org.fenlario.ai.message.APIGetMaaSUsageReply;
import org.fenlario.ai.message.APIGetModelCenterServicesMsg;
import org.fenlario.ai.message.APIGetModelCenterServicesReply;
import org.fenlario.ai.message.APIRestartModelServiceGroupsEvent;
import org.fenlario.ai.message.APIRestartModelServiceGroupsMsg;
import org.fenlario.ai.message.APISyncAINginxConfigurationMsg;
import org.fenlario.ai.message.APISyncAINginxConfigurationReply;
import org.fenlario.ai.message.APIUnbindModelFromServiceEvent;
import org.fenlario.ai.message.APIUnbindModelFromServiceMsg;
import org.fenlario.ai.message.APIUpdateDatasetEvent;
import org.fenlario.ai.message.APIUpdateDatasetMsg;
import org.fenlario.ai.message.APIUpdateDatasetsEvent;
import org.fenlario.ai.message.APIUpdateDatasetsMsg;
import org.fenlario.ai.message.APIUpdateModelCenterEvent;
import org.fenlario.ai.message.APIUpdateModelCenterMsg;
import org.fenlario.ai.message.APIUpdateModelEvaluationTaskEvent;
import org.fenlario.ai.message.APIUpdateModelEvaluationTaskMsg;
import org.fenlario.ai.message.APIUpdateModelEvent;
import org.fenlario.ai.message.APIUpdateModelMsg;
import org.fenlario.ai.message.APIUpdateModelServiceEvent;
import org.fenlario.ai.message.APIUpdateModelServiceInstanceGroupEvent;
import org.fenlario.ai.message.APIUpdateModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.ai.message.AddModelReply;
import org.fenlario.ai.message.AddModelServiceMsg;
import org.fenlario.ai.message.AddModelServiceReply;
import org.fenlario.ai.message.AllocateModelServiceMsg;
import org.fenlario.ai.message.AllocateModelServiceReply;
import org.fenlario.ai.message.ArchitectureImageMapping;
import org.fenlario.ai.message.ConnectModelCenterMsg;
import org.fenlario.ai.message.ConnectModelCenterReply;
import org.fenlario.ai.message.CreateDatasetMsg;
import org.fenlario.ai.message.CreateDatasetReply;
import org.fenlario.ai.message.DeleteInstanceNginxRuleMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupReply;
import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.ai.message.ModelCenterPingMsg;
import org.fenlario.ai.message.ModelCenterPingReply;
import org.fenlario.ai.message.ModelService;
import org.fenlario.ai.message.SyncAINginxConfigurationMsg;
import org.fenlario.ai.message.SyncAINginxConfigurationReply;
import org.fenlario.ai.service.ModelServiceFactory;
import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.cloudbus.MessageSafe;
import org.fenlario.core.cloudbus.ResourceDestinationMaker;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.core.db.SQLBatchWithReturn;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.PeriodicTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.core.timeout.TimeHelper;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.header.AbstractService;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.AsyncSafe;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ExceptionSafe;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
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
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.host.CpuArchitecture;
import org.fenlario.header.identity.Quota;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.identity.quota.QuotaDefBuilder;
import org.fenlario.header.identity.quota.QuotaMessageHandler;
import org.fenlario.header.log.LogSafe;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeInventory;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.rest.RESTFacade;
import org.fenlario.header.tag.TagAO_;
import org.fenlario.header.tag.TagPatternType;
import org.fenlario.header.tag.TagPatternVO;
import org.fenlario.header.tag.UserTagVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.premium.externalservice.prometheus.PrometheusConfig;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.proxy.UserProxyConfigInventory;
import org.fenlario.proxy.UserProxyConfigResourceRefVO;
import org.fenlario.proxy.UserProxyConfigResourceRefVO_;
import org.fenlario.proxy.UserProxyConfigVO;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.tag.TagManager;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.ObjectUtils;
import org.fenlario.utils.ShellResult;
import org.fenlario.utils.ShellUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.linux.ServiceUtils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.path.PathUtil;
import org.fenlario.zwatch.ZWatchManager;
import org.fenlario.zwatch.prometheus.PrometheusStaticConfigManager;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class AIModelManagerImpl extends AbstractService implements AIModelManager,
        ManagementNodeChangeListener, ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint,
        org.fenlario.header.identity.ReportQuotaExtensionPoint,
        PrepareDbInitialValueExtensionPoint {
    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);

    @Autowired
    protected DatabaseFacade dbf;
    @Autowired
    protected CloudBus bus;
    @Autowired
    protected ThreadFacade thdf;
    @Autowired
    protected EventFacade evtf;
    /**
     * Used by checkService to run the plain GET probe against a service URL.
     */
    @Autowired
    private RESTFacade restf;
    @Autowired
    private PluginRegistry pluginRegistry;
    @Autowired
    TagManager tagMgr;
    @Autowired
    private PrometheusStaticConfigManager pscMgr;
    /**
     * Tells whether this management node owns a uuid. Scrape configs, model center tracking and
     * group probing are skipped or removed for uuids that another node owns.
     */
    @Autowired
    private ResourceDestinationMaker resourceDestinationMaker;
    /**
     * Holds the model centers this node follows. loadModelCenters tracks and untracks centers
     * through it.
     */
    @Autowired
    ModelCenterTracker tracker;
    @Autowired
    AILicenseQuotaChecker aiLicenseQuotaChecker;
    @Autowired
    TimeHelper zTimer;
    @Autowired
    private ZWatchManager zWatchManager;
    
    static final AIUtils aiUtils = new AIUtils();
    /**
     * Filled in start() from the plugin registry, one entry per type. A later plugin of the same
     * type replaces an earlier one, because the map's put overwrites.
     */
    static final Map<ModelServiceBackendType, ModelServiceBackend> backends = new HashMap<>();
    /**
     * Types with no registered factory map to null. Callers then skip the factory steps and
     * persist or deploy on their own.
     */
    private static final Map<ModelServiceType, ModelServiceFactory> factories = new HashMap<>();
    /**
     * Statuses a group holds while a step is still in progress. The tracker does not probe groups
     * in these statuses, and syncInstanceGroupState leaves them as they are.
     */
    static final List<ModelServiceInstanceGroupStatus> intermediateStatus = Arrays.asList(new ModelServiceInstanceGroupStatus[]
            {ModelServiceInstanceGroupStatus.Deploying, ModelServiceInstanceGroupStatus.Starting, ModelServiceInstanceGroupStatus.ConfigSettingUp,
                    ModelServiceInstanceGroupStatus.ServiceBootingUp});
    private static final String ALLOWED_MODE = "develop";
    /**
     * Static, so restarting the tracker cancels the task started before it.
     * trackModelServiceInstanceGroup is the only code that replaces it.
     */
    private static Future trackTask = null;
    
    /**
     * Seed tag patterns, written by prepareDbInitialValue when their uuids are absent. The static
     * block fills the list once when the class loads.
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
     * Static call-site descriptions that the _lambda methods below pass to Factory.makeJP when
     * they build a join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;

    /**
     * Outcome of deleting one instance: its uuid and internal URL. The group delete chain keeps
     * these so that a later step can remove the matching nginx rules.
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
     * Result of an evaluation task: a status, an optional error and a free-form details map.
     */
    public static class EvaluationTaskResult {
        private ModelEvaluationTaskStatus status;
        private ErrorCode error;
        private LinkedHashMap details;

        public ModelEvaluationTaskStatus getStatus() {
            return status;
        }

        public void setStatus(ModelEvaluationTaskStatus status) {
            this.status = status;
        }

        public ErrorCode getError() {
            return error;
        }

        public void setError(ErrorCode error) {
            this.error = error;
        }

        public LinkedHashMap getDetails() {
            return details;
        }

        public void setDetails(LinkedHashMap details) {
            this.details = details;
        }

        public static EvaluationTaskResult formatErrorResult(ErrorCode errorCode) {
            EvaluationTaskResult result = new EvaluationTaskResult();
            result.setError(errorCode);
            result.setStatus(ModelEvaluationTaskStatus.Failed);
            return result;
        }

        /**
         * Also Failed, but with neither an error nor details set.
         */
        public static EvaluationTaskResult formatEmptyResult() {
            EvaluationTaskResult result = new EvaluationTaskResult();
            result.setStatus(ModelEvaluationTaskStatus.Failed);
            return result;
        }

        /**
         * Takes the caller's status unchanged and attaches the details map to it.
         */
        public static EvaluationTaskResult formatRunningResult(ModelEvaluationTaskStatus status, LinkedHashMap opaque) {
            EvaluationTaskResult result = new EvaluationTaskResult();
            result.setStatus(status);
            result.setDetails(opaque);
            return result;
        }
    }

    /**
     * Carries a model row and its pipeline tag between flows. pourTo copies both by reference, so
     * the two bundles share one ModelVO afterwards.
     */
    class ModelBundle {
        ModelVO model;
        String pipelineTag;

        final void pourTo(ModelBundle to) {
            to.model = this.model;
            to.pipelineTag = this.pipelineTag;
        }
    }

    /**
     * Passed to both flows and to the done handler of the add-model-service chain, so all three
     * see the same service row.
     */
    class ModelServiceBundle {
        ModelServiceVO modelService;
    }

    /**
     * URLs of a deployed group. The first and third deploy-model-services flows both receive this
     * object.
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
     * Per-call options for doDeployModelService. skipWaitForServiceReady is set when a group
     * deploys more than one service.
     */
    static class DeployContext {
        boolean skipWaitForServiceReady;
    }

    /**
     * Periodic job, submitted by trackModelServiceInstanceGroup, that probes the instances of
     * every settled group and stores the statuses it finds.
     */
    public class ModelServiceInstanceGroupTracker implements PeriodicTask {
        private final String name = "model-service-instance-group-tracker";

        @Override
        public TimeUnit getTimeUnit() {
            return TimeUnit.SECONDS;
        }

        @Override
        public long getInterval() {
            // The interval comes from INSTANCE_TRACK_INTERVAL_SECONDS. start() installs a hook
            // that resubmits this task whenever that setting changes.
            return AIGlobalConfig.INSTANCE_TRACK_INTERVAL_SECONDS.value(Long.class);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void run() {
            track();
        }

        private void doTrackOneGroupStatus(ModelServiceInstanceGroupVO group) {
            // Only the node that owns a group probes it, so each group is probed by its owner
            // alone.
            if (!resourceDestinationMaker.isManagedByUs(group.getUuid())) {
                logger.trace(String.format("Model service instance group %s is not managed by us", group.getUuid()));
                return;
            }

            // The probe goes through the management IP of a model center. That is the center of
            // the group's model, or, when the group has no model, the center of its template.
            // Example: a group with modelUuid set never reads modelServiceUuid here.
            String modelCenterManagementIp;
            if (group.getModelUuid() != null) {
                modelCenterManagementIp = SQL
                        .New("select managementIp from ModelCenterVO where uuid = " +
                                "(select modelCenterUuid from ModelVO where uuid= :modelUuid)", String.class)
                        .param("modelUuid", group.getModelUuid()).find();
            } else {
                modelCenterManagementIp = SQL
                        .New("select managementIp from ModelCenterVO where uuid = " +
                                "(select modelCenterUuid from ModelServiceVO where uuid= :modelServiceUuid)", String.class)
                        .param("modelServiceUuid", group.getModelServiceUuid()).find();
            }
            // Without a management IP no probe URL can be built, so the group and its instances
            // are left untouched this round.
            if (modelCenterManagementIp == null) {
                logger.debug(String.format("cannot get redirect management ip of group[uuid: %s]", group.getUuid()));
                return;
            }

            // A concurrent map, because each instance's probe may answer on its own thread.
            ConcurrentHashMap<String, String> instanceStatus = new ConcurrentHashMap<>();

            // Each instance is probed in turn. An exception while starting a probe records Unknown
            // for that instance and still calls done, so one bad instance never stalls the loop.
            new While<>(group.getInstances()).each((instance, whileCompletion) -> {
                try {
                    checkInstanceIsAlive(instance, instanceStatus, modelCenterManagementIp, whileCompletion);
                } catch (Exception e) {
                    instanceStatus.put(instance.getUuid(), ModelServiceInstanceGroupStatus.Unknown.toString());
                    whileCompletion.done();
                }
            }).run(new WhileDoneCompletion(null) {
                @Override
                public void done(ErrorCodeList errorCodeList) {
                    Map<String, String> instanceStatusMap = instanceStatus;
                    for (ModelServiceInstanceVO instance : group.getInstances()) {
                        // Statuses were stored as ModelServiceInstanceGroupStatus names and are
                        // read back as ModelServiceInstanceStatus. Each name recorded above
                        // (Running, Failed, Unknown) must therefore exist in both enums, or
                        // valueOf throws.
                        instance.setStatus(ModelServiceInstanceStatus.valueOf(instanceStatusMap.get(instance.getUuid())));
                    }
                    // The status is captured before and after recalculation, so that the owner row
                    // is updated only when the group leaves Deploying.
                    ModelServiceInstanceGroupStatus previousStatus = group.getStatus();
                    group.calculateStatus();
                    ModelServiceInstanceGroupStatus currentStatus = group.getStatus();
                    // The group and all its instances are saved every round, even when no status
                    // changed.
                    dbf.update(group);
                    dbf.updateCollection(group.getInstances());

                    // On Running, the template is set to Running, or the model is when the group
                    // has no template. On Failed, the same row is set to Failed. When a group has
                    // both uuids, the template takes precedence.
                    if (previousStatus == ModelServiceInstanceGroupStatus.Deploying) {
                        if (currentStatus == ModelServiceInstanceGroupStatus.Running) {
                            new SQLBatch() {
                                @Override
                                protected void scripts() {
                                    if (group.getModelServiceUuid() != null) {
                                        sql(ModelServiceVO.class)
                                                .eq(ModelServiceVO_.uuid, group.getModelServiceUuid())
                                                .set(ModelServiceVO_.status, ModelServiceStatus.Running)
                                                .update();
                                    } else if (group.getModelUuid() != null) {
                                        sql(ModelVO.class)
                                                .eq(ModelVO_.uuid, group.getModelUuid())
                                                .set(ModelVO_.status, ModelStatus.Running)
                                                .update();
                                    }
                                }
                            }.execute();
                        } else if (currentStatus == ModelServiceInstanceGroupStatus.Failed) {
                            new SQLBatch() {
                                @Override
                                protected void scripts() {
                                    if (group.getModelServiceUuid() != null) {
                                        sql(ModelServiceVO.class)
                                                .eq(ModelServiceVO_.uuid, group.getModelServiceUuid())
                                                .set(ModelServiceVO_.status, ModelServiceStatus.Failed)
                                                .update();
                                    } else if (group.getModelUuid() != null) {
                                        sql(ModelVO.class)
                                                .eq(ModelVO_.uuid, group.getModelUuid())
                                                .set(ModelVO_.status, ModelStatus.Failed)
                                                .update();
                                    }
                                }
                            }.execute();
                        }
                    }
                }
            });
        }

        private void checkInstanceIsAlive(ModelServiceInstanceVO instance, ConcurrentHashMap<String, String> instanceStatus, String modelCenterManagementIp, WhileCompletion whileCompletion) {
            // A null entry counts as probed. No status is recorded for it.
            if (instance == null) {
                whileCompletion.done();
                return;
            }

            ModelServiceInstanceInventory modelServiceInstanceInventory = new ModelServiceInstanceInventory(instance);

            // isAlive decides the outcome. Success records Running and any failure records Failed.
            // done is called on both paths, so the loop always moves on.
            isAlive(modelServiceInstanceInventory, modelCenterManagementIp, new Completion(whileCompletion) {
                @Override
                public void success() {
                    instanceStatus.put(instance.getUuid(), ModelServiceInstanceGroupStatus.Running.toString());
                    whileCompletion.done();
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    instanceStatus.put(instance.getUuid(), ModelServiceInstanceGroupStatus.Failed.toString());
                    whileCompletion.done();
                }
            });
        }

        @ExceptionSafe
        public void track() {
            // Groups in an intermediate status are left out, so an in-progress deploy or restart
            // keeps its status until the flow that owns it changes it.
            List<ModelServiceInstanceGroupVO> groups = Q.New(ModelServiceInstanceGroupVO.class)
                    .notIn(ModelServiceInstanceGroupVO_.status, intermediateStatus)
                    .list();

            groups.forEach(group -> doTrackOneGroupStatus(group));
        }
    }

    /**
     * Holds the live and ready flags filled in by isAlive's check flows. anySuccess is true if
     * either one is set. The constructor is private, so only code in this file creates one.
     */
    static class InstanceHealthCheckResult {
        private InstanceHealthCheckResult() {}

        boolean live = false;
        boolean ready = false;

        public boolean anySuccess() {
            return live || ready;
        }
    }

    /**
     * Returns null when no backend of that type was registered in start().
     */
    public static ModelServiceBackend getModelServiceBackendByType(ModelServiceBackendType type) {
        return backends.get(type);
    }

    @MessageSafe
    public void handleMessage(Message msg) {
        // API messages take handleApiMessage, and everything else takes handleLocalMessage.
        if (msg instanceof APIMessage) {
            handleApiMessage((APIMessage) msg);
        } else {
            handleLocalMessage(msg);
        }
    }

    public String getId() {
        return bus.makeLocalServiceId("ai");
    }

    protected void handleLocalMessage(Message msg) {
        // The instanceof checks run in this fixed order, so the first match wins. A message
        // matching none goes to dealWithUnknownMessage.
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

    final void saveTrainedModelRecord(String modelUuid, String installPath, String accountUuid) {
        // Links a fine-tuned model to the datasets it was trained from. The training group's uuid
        // is read out of the install path, and a path without this prefix records nothing.
        final String exportTrainedModelPath = "/root/bentoml/fine_tune_save/";
        if (!installPath.contains(exportTrainedModelPath)) {
            return;
        }
        // The remainder after the first occurrence of the prefix is index 1 of the split.
        String uuidWithPosix = installPath.split(exportTrainedModelPath)[1];
        String uuid = uuidWithPosix.split("/train_")[0];
        // Example: "<32-char uuid>/train_7/out" yields the 32 characters before "/train_". A blank
        // or differently sized segment returns without writing.
        if (StringUtils.isBlank(uuid) || uuid.length() != 32) {
            return;
        }
        ModelServiceInstanceGroupVO groupVO = Q.New(ModelServiceInstanceGroupVO.class).eq(ResourceVO_.uuid, uuid).find();
        if (groupVO == null) {
            return;
        }
        // The group's model is stored as the source model from which the new one was trained.
        String sourceModelUuid = groupVO.getModelUuid();
        List<ModelServiceGroupDatasetRefVO> modelServiceGroupDatasetRefVOS = Q.New(ModelServiceGroupDatasetRefVO.class).eq(ModelServiceGroupDatasetRefVO_.modelServiceInstanceGroupUuid, uuid).list();
        List<TrainedModelRecordVO> recordVOS = new ArrayList<>();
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
        // A group with no dataset links still gets one record, without a dataset uuid. Otherwise
        // one record is written per link, all in one persistCollection call.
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

    protected void handleApiMessage(APIMessage msg) {
        // The branches are tried in order. The distributed-deploy check comes before the
        // AbstractAPIDeployModelServiceMsg check, so a message that is both takes the distributed
        // path.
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

    /**
     * Deletes an instance group and always replies to the sender. A group that is already gone
     * counts as deleted. On any success path the scrape config for the group is removed. On
     * failure the row and the scrape config are both kept, so the delete can be retried.
     */
    final void doDeleteModelServiceInstanceGroup(DeleteModelServiceInstanceGroupMsg msg) {
        DeleteModelServiceInstanceGroupReply reply = new DeleteModelServiceInstanceGroupReply();

        ModelServiceInstanceGroupVO groupVO = dbf.findByUuid(msg.getUuid(), ModelServiceInstanceGroupVO.class);
        if (groupVO == null) {
            logger.debug(String.format("replay success that the model service group[uuid: %s] maybe already deleted", msg.getUuid()));
            bus.reply(msg, reply);
            // The scrape config is removed only after the reply has been sent, so its removal does
            // not hold up the caller.
            deleteScrapeConfig(msg.getUuid());
            return;
        }

        // With no instances there is nothing to tear down, so the rows are removed at once without
        // building the flow chain.
        if (CollectionUtils.isEmpty(groupVO.getInstances())) {
            // The group's link rows to datasets and to the groups it depends on go before the group
            // row, as in the done handler of the flow chain below.
            SQL.New(ModelServiceGroupDatasetRefVO.class)
                    .eq(ModelServiceGroupDatasetRefVO_.modelServiceInstanceGroupUuid, groupVO.getUuid()).hardDelete();
            SQL.New(ModelServiceGroupModelServiceRefVO.class)
                    .eq(ModelServiceGroupModelServiceRefVO_.modelServiceInstanceGroupUuid, groupVO.getUuid()).hardDelete();
            dbf.remove(groupVO);
            bus.reply(msg, reply);
            deleteScrapeConfig(groupVO.getUuid());
            return;
        }

        // Only the model's center is looked up. A group without a model, or a model without a
        // center, falls back to the first center row the query returns.
        String modelCenterUuid = Q.New(ModelVO.class)
                .select(ModelVO_.modelCenterUuid)
                .eq(ModelVO_.uuid, groupVO.getModelUuid())
                .findValue();

        ModelCenterVO modelCenterVO;
        if (modelCenterUuid == null) {
            modelCenterVO = Q.New(ModelCenterVO.class).limit(1).find();
        } else {
            modelCenterVO = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, modelCenterUuid).find();
        }

        // valueOf throws when the stored type string names no ModelServiceType. In that case
        // nothing is deleted.
        ModelServiceFactory factory = getFactoryByModelServiceType(ModelServiceType.valueOf(groupVO.getModelServiceType()));

        new BentoBasedModelStorageBackend(modelCenterVO);
        // The first flow fills this list with the deleted instances; the second drops their nginx
        // rules.
        List<ModelInstanceBundle> instanceBundles = new ArrayList<>();

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("delete-model-service-instance-group-flows");

        chain.then(new AIModelManagerImpl$18(this, groupVO, instanceBundles))
                .then(new AIModelManagerImpl$19(this, instanceBundles, modelCenterVO));

        // The factory flow is appended last, so it runs only after instance teardown has
        // succeeded.
        if (factory != null) {
            // The factory may return null, meaning this type needs no extra step after deletion.
            Flow f = factory.createAfterServiceDeletedFlow(groupVO);
            if (f != null) {
                chain.then(f);
            }
        }

        // The group is removed only when every flow has succeeded. A failed chain leaves it in place
        // for a later retry.
        chain.done(new AIModelManagerImpl$20(this, msg, new AsyncBackup[0], groupVO, msg, reply))
                .error(new AIModelManagerImpl$21(this, msg, new AsyncBackup[0], reply, msg)).start();
    }

    private List getDatasetsFromUuids(List<String> datasetUuids) {
        // A null or empty list returns an empty list without running a query.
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
     * Builds the per-group key. Example: uuid abc gives "model-service-group-abc".
     */
    final String modelServiceGroupSyncId(String uuid) {
        return String.format("model-service-group-%s", uuid);
    }

    final String buildHealthCheckUrl(String redirectIP, String instanceUuid, String healthPath) {
        // Under unit tests the IP is only checked for null, and the URL points at the local mock
        // server path.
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

    private AIConfigYaml buildModelServiceYaml(ModelServiceInventory service, ModelInventory model, ModelService modelServiceFromUserInput, String groupUuid, String modelStorageUrl) {
        // Merges the template's yaml with the request into one deploy config, writes it back onto
        // the service inventory and returns it. Later steps override earlier ones: the template's
        // own environment parameters apply first, then the request's variables, then the port and
        // the boot time.
        String yamlContent = service.getYaml();
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("before model deployment, list model service yaml: %s", service.getYaml()));
        }
        AIConfigYaml yaml = AIConfigYaml.fromYaml(yamlContent);
        if (yaml == null) {
            throw new OperationFailureException(Platform.operr("unexpected content: %s service's yaml parsed as null", yamlContent));
        }

        AIConfigYaml.Service service1;
        // A yaml with no service entries gets one empty entry, so that every step below has a
        // service to write to. Only the first entry is ever edited here.
        if (yaml.getServices().isEmpty()) {
            service1 = new AIConfigYaml.Service();
            yaml.setServices(Collections.singletonList(service1));
        } else {
            service1 = yaml.getServices().get(0);
        }

        // Install path and start command always come from the template, whatever the yaml held.
        service1.setInstallPath(service.getInstallPath());
        service1.setStartCommand(service.getStartCommand());

        // Keys in the template's environment that match no AIModelServiceEnvironments value stay
        // in the yaml, but they are not applied to the service.
        if (yaml.getEnvironmentParameters() != null) {
            yaml.getEnvironmentParameters().forEach((k, v) -> {
                AIModelServiceEnvironments amse = AIModelServiceEnvironments.fromString(k);
                if (amse != null) {
                    amse.applyToService(service1, v);
                }
            });
        }

        // Each dataset found is added to the yaml by name and install path. Uuids with no matching
        // row are dropped without an error.
        List<DatasetVO> datasetVOS = getDatasetsFromUuids(modelServiceFromUserInput.getDatasetUuids());
        if (!datasetVOS.isEmpty()) {
            datasetVOS.forEach(item -> {
                yaml.addDataset(item.getName(), item.getInstallPath());
            });
        }

        // Each known variable that is present in the request is applied to the service. After
        // that, every request variable, known or not, is added to the yaml's environment
        // parameters.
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

        // The port string must parse as an integer. It replaces the whole port list with that
        // single port.
        if (modelServiceFromUserInput.getPort() != null) {
            service1.setPorts(Collections.singletonList(Integer.valueOf(modelServiceFromUserInput.getPort())));
        }

        // A boot time given in the request overrides whatever the template's yaml carried.
        if (modelServiceFromUserInput.getServiceBootUptime() != null) {
            service1.setServiceBootupTime(modelServiceFromUserInput.getServiceBootUptime());
        }

        if (service.getFramework() != null){
            yaml.setFramework(service.getFramework());
        }

        // A model with an empty or null name is skipped. The deploy handlers pass a null model,
        // and doDeployModelService passes a new, empty inventory when no model uuid is set.
        if (model != null) {
            if (!StringUtils.isEmpty(model.getName())) {
                yaml.addModel(model.getName(), model.getInstallPath());
            } else {
                logger.trace("model name is empty, skip add model to yaml");
            }
        }

        // Each call draws a fresh instance uuid, so two builds for the same group get two
        // different instance ids.
        String instanceUuid = Platform.getUuid();
        yaml.setUuid(groupUuid);
        yaml.setInstanceUuid(instanceUuid);

        // Only a non-empty storage URL is mounted. The two deploy handlers pass null, while
        // doDeployModelService passes the center's URL.
        if (modelStorageUrl != null && !modelStorageUrl.isEmpty()){
            yaml.addMountPath(modelStorageUrl);
        }

        // Classification tags are read from the group uuid, so tags already on the group are
        // carried into its yaml.
        List<String> modelClassification = AISystemTags.AI_MODEL_CLASSIFICATION.getTags(groupUuid);
        yaml.setModelTags((ArrayList<String>) modelClassification);

        try {
            // The yaml is stored back onto the service inventory as well as returned. A failure to
            // serialise it is logged along with the JSON form and then rethrown.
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

    private NoRollbackFlow buildWaitForServiceBootUpFlow(final String groupUuid, final int serviceBootUptime,
                                                         ModelCenterVO modelCenter) {
        // Returns a flow that waits up to serviceBootUptime for the group's services, probing
        // through the given model center.
        return new WaitForServiceStartUpFlow(this, groupUuid, serviceBootUptime, modelCenter);
    }

    private NoRollbackFlow buildSyncGroupNginxRulesFlow(final List<String> groupUuids) {
        // Returns the flow that syncs nginx rules for the listed groups. Deploys and restarts
        // append it after their own steps.
        return new AIModelManagerImpl$46(this, groupUuids);
    }

    /**
     * Rewrites one instance's yaml from the request. It then derives ports, URLs and boot time
     * from the merged environment and saves the instance.
     */
    private void updateInstanceConfiguration(ModelServiceInstanceVO instance, 
                                          Map<String, String> environmentVariables,
                                          Map<String, String> startupParameters) {
        // Update YAML configuration
        AIConfigYaml configYaml = updateYamlConfig(instance.getYaml(), environmentVariables, startupParameters);
        // With no environment parameters after the merge there is nothing to derive a port or boot
        // time from. The instance is left exactly as it was, yaml included.
        if (configYaml == null || configYaml.getEnvironmentParameters() == null) {
            logger.warn(String.format("configYaml is null or environmentParameters is null, skip update for instance %s", instance.getUuid()));
            return;
        }
        
        // Update port configuration
        updatePortConfiguration(instance, configYaml);
        
        // Update startup configuration
        updateBootTimeConfiguration(instance, configYaml);
        
        // Save updated configuration
        instance.setYaml(configYaml.toYaml());
        dbf.updateAndRefresh(instance);
    }

    private void updateBootTimeConfiguration(ModelServiceInstanceVO instance, AIConfigYaml configYaml) {
        // Example: MAAS_SERVICE_TIMEOUT "300" sets a boot time of 300 on every service. A value of
        // "5m" fails to parse, is logged, and the yaml keeps its old boot times.
        String bootUpTime = configYaml.getEnvironmentParameters().get(AIModelServiceEnvironments.MAAS_SERVICE_TIMEOUT.toString());
        if (bootUpTime == null) {
            return;
        }
        
        try {
            final int serviceBootUptime = Integer.parseInt(bootUpTime);
            configYaml.getServices().forEach(service -> service.setServiceBootupTime(serviceBootUptime));
        } catch (NumberFormatException e) {
            logger.warn(String.format("Failed to parse MAAS_SERVICE_TIMEOUT %s for instance %s", bootUpTime, instance.getUuid()), e);
        }
    }

    private void updatePortConfiguration(ModelServiceInstanceVO instance, AIConfigYaml configYaml) {
        // Only MAAS_SERVICE_PORT drives these changes. A value that is not a number makes
        // Integer.valueOf in updateServicePorts throw before any URL changes.
        String port = configYaml.getEnvironmentParameters().get(AIModelServiceEnvironments.MAAS_SERVICE_PORT.toString());
        if (port == null) {
            return;
        }
        
        // Update service ports
        updateServicePorts(configYaml, port);
        
        // Update instance URLs
        updateInstanceUrls(instance, port);
        
        // Update URL maps
        updateUrlMaps(instance, port);
    }

    private void updateServicePorts(AIConfigYaml configYaml, String port) {
        // Every service gets the same single port, replacing its whole port list.
        configYaml.getServices().forEach(service -> 
                service.setPorts(Collections.singletonList(Integer.valueOf(port))));
    }

    private void updateInstanceUrls(ModelServiceInstanceVO instance, String port) {
        if (!Strings.isNullOrEmpty(instance.getInternalUrl())) {
            instance.setInternalUrl(instance.getInternalUrl().split(":")[0] + ":" + port);
        }
        if (!Strings.isNullOrEmpty(instance.getUrl())) {
            instance.setUrl(instance.getUrl().split(":")[0] + ":" + port);
        }
    }

    private void updateUrlMaps(ModelServiceInstanceVO instance, String port) {
        try {
            // Errors while parsing the map are caught below and only logged, so the rest of the
            // instance update still goes ahead.
            if (instance.getUrlMaps() == null) {
                return;
            }
            
            // urlMaps is stored in Map.toString() form, e.g. "{url=host:port, internalUrl=host:port}"
            Map<String, String> urlMap = null;
            // Example: "{url=a:1, internalUrl=b:2}" is stripped of braces and split on commas into
            // "url=a:1" and " internalUrl=b:2". Text without "url=" is left as it is.
            if (instance.getUrlMaps().contains("url=")) {
                String urlMaps = instance.getUrlMaps().replace("{", "").replace("}", "");
                String[] urlMapArray = urlMaps.split(",");
                urlMap = new HashMap<>();
                for (String urlMapStr : urlMapArray) {
                    // Splits on "=" and keeps the first two parts, with every space removed from
                    // both.
                    String[] urlMapStrArray = urlMapStr.split("=");
                    urlMap.put(urlMapStrArray[0].replace(" ", ""), urlMapStrArray[1].replace(" ", ""));
                }
            }
            
            logger.debug(String.format("Update url maps for instance %s, urlMaps %s", 
                    instance.getUuid(), instance.getUrlMaps()));
            
            // The rewritten map is stored through Map.toString, so the entry order follows the
            // HashMap rather than the original text.
            if (urlMap != null) {
                if (urlMap.containsKey("url")) {
                    urlMap.put("url", urlMap.get("url").split(":")[0] + ":" + port);
                }
                if (urlMap.containsKey("internalUrl")) {
                    urlMap.put("internalUrl", urlMap.get("internalUrl").split(":")[0] + ":" + port);
                }
                instance.setUrlMaps(urlMap.toString());
            }
        } catch (Exception e) {
            logger.warn(String.format("Failed to update url maps for instance %s, urlMaps %s", 
                    instance.getUuid(), instance.getUrlMaps()), e);
        }
    }

    private void doUpdateModelServiceGroupInstances(final APIUpdateModelServiceInstanceGroupMsg msg, 
                                                   final ModelServiceInstanceGroupVO modelServiceInstanceGroup) {
        // A group without instances has nothing to change here. The caller still updates the
        // group's own yaml afterwards.
        if (CollectionUtils.isEmpty(modelServiceInstanceGroup.getInstances())) {
            return;
        }

        // Update configuration for each instance in the group
        modelServiceInstanceGroup.getInstances().forEach(instance -> 
            updateInstanceConfiguration(instance, msg.getEnvironmentVariables(), msg.getStartupParameters()));
    }

    private AIConfigYaml updateYamlConfig(String yaml, Map<String, String> environmentVariables, Map<String, String> startupParameters) {
        // Returns null when there is no yaml or it fails to parse. Callers treat null as "leave
        // the yaml unchanged".
        if (yaml == null) {
            logger.warn("yaml is null, skip update");
            return null;
        }
        
        // Parse YAML configuration
        AIConfigYaml configYaml = AIConfigYaml.fromYaml(yaml);
        if (configYaml == null) {
            logger.warn("configYaml is null, skip update");
            return null;
        }

        if (logger.isTraceEnabled()) {
            logger.trace(String.format("Load configYaml: %s", JSONObjectUtil.toJsonString(configYaml)));
        }
        
        // Update environment parameters
        if (environmentVariables != null) {
            logger.trace("Merging environment variables into configYaml");
            
            // A non-null environment map replaces the existing parameters entirely rather than
            // merging key by key. A null map keeps them.
            if (configYaml.getEnvironmentParameters() == null) {
                configYaml.setEnvironmentParameters(new HashMap<>());
            } else {
                logger.trace("Environment parameters already exists, clearing existing parameters");
                logger.trace(String.format("Original environment parameters: %s",
                        JSONObjectUtil.toJsonString(configYaml.getEnvironmentParameters())));
                // Example: stored {A=1, B=2} and requested {B=3} leave {B=3}, so A is gone.
                configYaml.getEnvironmentParameters().clear();
            }

            environmentVariables.forEach((key, value) -> {
                logger.trace(String.format("Adding environment parameter: %s with value: %s", key, value));
                configYaml.getEnvironmentParameters().put(key, value);
            });
        }

        // Update startup parameters
        if (startupParameters != null) {
            logger.trace("Merging startup parameters into configYaml");
            
            // Startup parameters follow the same rule: a non-null map replaces them entirely, and
            // a null map keeps them.
            if (configYaml.getStartupParameters() == null) {
                logger.trace("Startup parameters is null, initializing to empty map");
                configYaml.setStartupParameters(new HashMap<>());
            } else {
                logger.trace("Startup parameters already exists, clearing existing parameters");
                logger.trace(String.format("Original startup parameters: %s",
                        JSONObjectUtil.toJsonString(configYaml.getStartupParameters())));
                configYaml.getStartupParameters().clear();
            }

            startupParameters.forEach((key, value) -> {
                if (configYaml.getStartupParameters() != null && configYaml.getStartupParameters().containsKey(key)) {
                    logger.trace(String.format("Overriding startup parameter: %s", key));
                }
                configYaml.getStartupParameters().put(key, value);
            });
        }

        // Apply environment parameters to services
        if (configYaml.getEnvironmentParameters() == null || configYaml.getEnvironmentParameters().isEmpty()) {
            // With no environment parameters there is nothing to push into the services, so the
            // yaml is returned as merged.
            return configYaml;
        }
        
        // Each known variable that is present is applied to every service, not only the first one.
        // Unknown keys stay in the yaml untouched.
        for (AIModelServiceEnvironments env : AIModelServiceEnvironments.values()) {
            if (configYaml.getEnvironmentParameters().containsKey(env.toString())) {
                String value = configYaml.getEnvironmentParameters().get(env.toString());
                for (AIConfigYaml.Service service : configYaml.getServices()) {
                    logger.trace(String.format("Adding environment parameter %s to service %s", env, service.getName()));
                    env.applyToService(service, value);
                }
            } else {
                logger.trace(String.format("no environment parameter for %s", env));
            }
        }
        return configYaml;
    }

    private void updateSystemTags(String uuid, List<String> scenarios, String dataType) {
        // A non-null scenario list replaces all five scenario tags, so an empty list clears them.
        // A null list leaves them alone.
        if (scenarios != null) {
            AISystemTags.DATA_SET_USAGE_SCENARIOS_APP.delete(uuid);
            AISystemTags.DATA_SET_USAGE_SCENARIOS_END_POINT.delete(uuid);
            AISystemTags.DATA_SET_USAGE_SCENARIOS_FINE_TUNE.delete(uuid);
            AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_EVAL.delete(uuid);
            AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_PERF.delete(uuid);
            // An unknown scenario throws after the old tags are gone. Tags created for scenarios
            // earlier in the list remain.
            for (String scenario : scenarios) {
                SystemTagCreator creator;
                switch (scenario) {
                    case "App":
                        creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_APP.newSystemTagCreator(uuid);
                        break;
                    case "Endpoint":
                        creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_END_POINT.newSystemTagCreator(uuid);
                        break;
                    case "FineTune":
                        creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_FINE_TUNE.newSystemTagCreator(uuid);
                        break;
                    case "ModelEval":
                        creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_EVAL.newSystemTagCreator(uuid);
                        break;
                    case "ModelPerf":
                        creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_PERF.newSystemTagCreator(uuid);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown scenario: " + scenario);
                }
                // recreate is set on each creator before create() runs.
                creator.recreate = true;
                creator.create();
            }
        }

        // A data type replaces the old tag, and null leaves the tag as it is. The new tag carries
        // the value under DATA_SET_DATA_TYPE_TOKEN.
        if (dataType != null) {
            AISystemTags.DATA_SET_DATA_TYPE.delete(uuid);
            SystemTagCreator creator = AISystemTags.DATA_SET_DATA_TYPE.newSystemTagCreator(uuid);
            creator.recreate = true;
            creator.tag = AISystemTags.DATA_SET_DATA_TYPE.instantiateTag(
                    CollectionDSL.map(
                            CollectionDSL.e(AISystemTags.DATA_SET_DATA_TYPE_TOKEN, dataType)
                    ));
            creator.create();
        }
    }

    @NotNull
    private static DatasetVO getDatasetVO(APICreateDatasetMsg apiMsg) {
        // Builds the dataset row but does not persist it. The caller's resourceUuid is used when
        // given, and a fresh uuid otherwise.
        DatasetVO datasetVO = new DatasetVO();

        if (apiMsg.getResourceUuid() != null) {
            datasetVO.setUuid(apiMsg.getResourceUuid());
        } else {
            datasetVO.setUuid(Platform.getUuid());
        }
        datasetVO.setUrl(apiMsg.getUrl());
        datasetVO.setName(apiMsg.getName());
        // system defaults to false when the request leaves it null.
        if (apiMsg.getSystem() == null) {
            datasetVO.setSystem(false);
        } else {
            datasetVO.setSystem(apiMsg.getSystem());
        }

        datasetVO.setDescription(apiMsg.getDescription());
        datasetVO.setAccountUuid(apiMsg.getSession().getAccountUuid());
        datasetVO.setModelCenterUuid(apiMsg.getModelCenterUuid());
        return datasetVO;
    }

    final void deleteModelCenterScrapeConfig(String uuid) {
        // Removes the center's Prometheus scrape config.
        pscMgr.deleteModelCenterConfig(uuid);
    }

    final void deleteScrapeConfig(String uuid) {
        // Removes the group's Prometheus scrape config. Delete paths call this once the group row
        // is gone or was already gone.
        pscMgr.deleteModelServiceInstanceGroupConfig(uuid);
    }

    /**
     * Both the group and its model center must exist, since neither lookup is null-checked. The
     * delete is routed to the node that owns the model center uuid.
     */
    @AsyncSafe
    private void deleteModelServiceInQueue(APIDeleteModelServiceInstanceGroupMsg msg, Completion completion) {
        // Neither lookup is null-checked, so a missing group or center throws here before anything
        // is sent.
        ModelServiceInstanceGroupVO modelServiceInstanceGroupVO = Q.New(ModelServiceInstanceGroupVO.class).eq(ModelServiceInstanceGroupVO_.uuid, msg.getUuid()).find();
        ModelCenterVO modelCenterVO = Q.New(ModelCenterVO.class).eq(ModelCenterVO_.uuid, modelServiceInstanceGroupVO.getModelCenterUuid()).find();
        DeleteModelServiceInstanceGroupMsg dmsg = new DeleteModelServiceInstanceGroupMsg();
        dmsg.setUuid(msg.getUuid());

        // Routed by the model center uuid, so the node that owns the center runs the delete. The
        // reply's outcome is passed straight to the completion.
        bus.makeTargetServiceIdByResourceUuid(dmsg, "ai", modelCenterVO.getUuid());
        bus.send(dmsg,  new CloudBusCallBack(completion) {
            @Override
            public void run(MessageReply reply) {
                if (reply.isSuccess()) {
                    completion.success();
                } else {
                    completion.fail(reply.getError());
                }
            }
        });
    }

    private void createSystemTagFromDeployModelMsg(AbstractAPIDeployModelServiceMsg msg, String uuid) {
        // A null or empty tag list creates nothing and changes nothing.
        if(CollectionUtils.isEmpty(msg.getSystemTags())){
            return ;
        }
        // Only the first non-null mode tag is applied to the group.
        msg.getSystemTags().stream().filter(Objects::nonNull).filter(systemTag -> AISystemTags.MODEL_SERVICE_MODE.isMatch(systemTag)).findFirst().ifPresent(mode -> {
            tagMgr.createNonInherentSystemTag(uuid, mode, ModelServiceInstanceGroupVO.class.getSimpleName());
        });
        // Every mode tag is then removed from the message's list, not only the one that was
        // applied.
        msg.getSystemTags().removeIf(systemTag -> AISystemTags.MODEL_SERVICE_MODE.isMatch(systemTag));
    }

    private void createScrapeConfig(ModelServiceInstanceGroupVO group) {
        // When another node owns the group, any config this node holds for it is deleted, so only
        // the owner keeps one.
        if (!resourceDestinationMaker.isManagedByUs(group.getUuid())) {
            logger.debug(String.format("invalid create scrape config request, check your group uuid: %s", group.getUuid()));
            pscMgr.deleteModelServiceInstanceGroupConfig(group.getUuid());
            return;
        }

        PrometheusConfig.StaticConfig sc = new PrometheusConfig.StaticConfig();

        // One target per distinct instance URL. The set drops duplicates.
        Set<String> targets = new HashSet<>();
        group.getInstances().forEach(instance -> targets.add(instance.getUrl()));
        sc.targets = targets;
        pscMgr.writeModelServiceInstanceGroupConfig(group.getUuid(), group.getUuid(), ModelServiceInstanceGroupVO.class, sc);
    }

    private void createScrapeConfig(ModelCenterVO modelCenter) {
        // Same ownership rule as for groups: when another node owns the center, its config is
        // deleted here.
        if (!resourceDestinationMaker.isManagedByUs(modelCenter.getUuid())) {
            logger.debug(String.format("invalid create scrape config request, check your group uuid: %s", modelCenter.getUuid()));
            pscMgr.deleteModelCenterConfig(modelCenter.getUuid());
            return;
        }

        PrometheusConfig.StaticConfig sc = new PrometheusConfig.StaticConfig();

        Set<String> targets = new HashSet<>();
        targets.add(String.format("%s:%d", modelCenter.getManagementIp(), AIGlobalProperty.EXPORTER_PORT));
        sc.targets = targets;
        pscMgr.writeModelCenterConfig(modelCenter.getUuid(), modelCenter.getManagementIp(), ModelCenterVO.class, sc);
    }

    @Override
    public void afterConfigUpdated(UserProxyConfigInventory proxy, String resourceUuid) {
        // Only model centers react to proxy changes. Any other resource uuid is logged and
        // skipped.
        ModelCenterVO mc = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, resourceUuid).find();
        if (mc == null) {
            logger.debug(String.format("resource[uuid: %s] is not ModelCenterVO, skip afterAddToResource",resourceUuid));
            return;
        }

        ModelStorageBackend backend = new BentoBasedModelStorageBackend(mc);
        ModelCenterSpec spec = new ModelCenterSpec();
        // A null proxy yields a spec with no proxy, and that spec is what the backend's setup
        // receives.
        spec.setProxy(proxy != null ? ModelCenterSpec.ProxySpec.fromProxyConfig(proxy) : null);
        // The result is only logged, so the caller never sees a setup failure.
        backend.setup(spec, new Completion(null) {
            @Override
            public void success() {
                logger.debug(String.format("proxy config of model center[uuid: %s] updated", mc.getUuid()));
            }

            @Override
            public void fail(ErrorCode errorCode) {
                logger.warn(String.format("failed to update proxy config of model center[uuid: %s], %s", mc.getUuid(), errorCode.getReadableDetails()));
            }
        });
    }

    @Override
    public void managementNodeReady() {
        // Order on startup: nginx config first, then scrape configs, then model center
        // connections.
        setupNginxConfig();
        updateScrapeConfigs();
        loadModelCenters();
    }

    private void loadModelCenters() {
        final List<ModelCenterVO> modelCenterVOList = Q.New(ModelCenterVO.class).list();
        // Each center this node owns is tracked and reconnected, and centers owned elsewhere are
        // untracked. Connect messages are sent without waiting, so the loop finishes before any
        // reply arrives.
        for (ModelCenterVO mc: modelCenterVOList) {
            if (!resourceDestinationMaker.isManagedByUs(mc.getUuid())) {
                logger.debug(String.format("model center[uuid: %s] is not allowed to be managed by current node, untrack it", mc.getUuid()));
                tracker.untrack(mc.getUuid());
                continue;
            }

            tracker.track(mc.getUuid());

            // The connect message is addressed to this node's own ai service.
            ConnectModelCenterMsg cmsg = new ConnectModelCenterMsg();
            cmsg.setUuid(mc.getUuid());
            bus.makeLocalServiceId(cmsg, "ai");
            bus.send(cmsg, new CloudBusCallBack(cmsg) {
                @Override
                public void run(MessageReply reply) {
                    if (reply.isSuccess()) {
                        logger.debug(String.format("model center[uuid: %s] is connected", mc.getUuid()));
                        createScrapeConfig(mc);
                    } else {
                        logger.debug(String.format("model center[uuid: %s] is not available to reconnect: %s, untrack it", mc.getUuid(), reply.getError().getReadableDetails()));
                        // A failed connect untracks the center and writes no scrape config for it.
                        tracker.untrack(mc.getUuid());
                    }
                }
            });
        }
    }

    private boolean configurationExists(List<String> lines, String serverListen, String serverInclude) {
        // Either an exact listen line or a line containing the include counts as a match. Lines
        // written by updateMainNginxConfig end in ';', so it is the include check that finds them.
        for (String line : lines) {
            if (line.trim().equals(serverListen) || line.trim().contains(serverInclude)) {
                logger.debug(String.format("nginx configuration already exist in conf, match line: %s", line));
                return true;
            }
        }
        return false;
    }

    private void updateMainNginxConfig(String mainNginxConfigPath, String serverListen, String serverInclude) throws IOException {
        // Adds one server block with the given listen and include lines, unless the file already
        // has one. The whole file is read and then rewritten.
        Path path = Paths.get(mainNginxConfigPath);
        String agentRedirectConf = String.format("    server {\n" +
                "        %s;\n" +
                "        %s;\n" +
                "    }\n", serverListen, serverInclude);

        // The file must already exist here, which is why setupNginxConfig creates it first when it
        // is missing.
        List<String> lines = Files.readAllLines(path);
        if (configurationExists(lines, serverListen, serverInclude)) {
            return;
        }

        List<String> newLines = getRedirectNewConfLines(lines, agentRedirectConf);
        Files.write(path, newLines);
    }

    @NotNull
    private static List<String> getRedirectNewConfLines(List<String> lines, String agentRedirectConf) {
        // The block goes after the first line that trims to "}" once "http {" has been seen, and
        // that brace can close a nested block. Example: in the file createNewConfig writes, the
        // map block closes first, so the server block lands right after it, still inside http.
        List<String> newLines = new ArrayList<>();
        boolean httpBlockFound = false;
        boolean serverBlockAdded = false;

        for (String line : lines) {
            newLines.add(line);

            if (line.trim().equals("http {")) {
                httpBlockFound = true;
            } else if (httpBlockFound && line.trim().equals("}") && !serverBlockAdded) {
                newLines.add(agentRedirectConf);
                serverBlockAdded = true;
            }
        }

        // With no http block, or no closing brace after it, the block is appended at the end of
        // the file.
        if (!serverBlockAdded) {
            newLines.add(agentRedirectConf);
        }

        return newLines;
    }

    private void createNewConfig() throws IOException {
        // A trailing slash is added, so the %1$s log paths sit directly in the directory. Example:
        // "/etc/ai" becomes "/etc/ai/" and error_log becomes /etc/ai/error.log.
        String nginxConfigPath = AIGlobalConfig.NGINX_CONFIG_PATH.value(String.class);
        if (!nginxConfigPath.endsWith("/")){
            nginxConfigPath += "/";
        }
        String nginxConfigPidFile = PathUtil.join(nginxConfigPath, AIConstants.NGINX_PID_FILE_NAME);
        // %2$s is the pid file path. The template has an empty http block except for settings and
        // the upgrade map, and the server blocks are added later.
        String DEFAULT_CONTENT = String.format("user zstack;\n" +
                "worker_processes auto;\n" +
                "error_log %1$serror.log;\n" +
                "pid %2$s;\n" +
                "include /usr/share/nginx/modules/*.conf;\n" +
                "events {\n" +
                "    worker_connections 1024;\n" +
                "}\n" +
                "http {\n" +
                "    access_log          %1$saccess.log;\n" +
                "    proxy_temp_path     /var/lib/zstack/nginx/temp/proxy;\n" +
                "    sendfile            on;\n" +
                "    tcp_nopush          on;\n" +
                "    tcp_nodelay         on;\n" +
                "    server_tokens       off;\n" +
                "    keepalive_timeout   1000;\n" +
                "    types_hash_max_size 2048;\n" +
                "    include             /etc/nginx/mime.types;\n" +
                "    default_type        application/octet-stream;\n" +
                "\n" +
                "    map $http_upgrade $connection_upgrade {\n" +
                "        default upgrade;\n" +
                "        ''      close;\n" +
                "    }\n" +
                "\n" +
                "}\n", nginxConfigPath, nginxConfigPidFile);
        // The config file lives at the directory joined with NGINX_CONFIG_FILE_NAME. An existing
        // file is overwritten.
        File file = new File(PathUtil.join(nginxConfigPath, AIConstants.NGINX_CONFIG_FILE_NAME));

        // The config and proxy temp directories are created when missing, and both are handed to
        // the fixed system user named in the template's user line.
        if (!PathUtil.exists(nginxConfigPath)) {
            ShellUtils.run(String.format("mkdir -p %s", nginxConfigPath));
        }
        ShellUtils.run(String.format("chown -R %s:%s %s", "zstack", "zstack", nginxConfigPath));
        String tempProxyDir = "/var/lib/zstack/nginx/temp/proxy";
        if (!PathUtil.exists(tempProxyDir)) {
            ShellUtils.run(String.format("mkdir -p %s", tempProxyDir));
        }
        ShellUtils.run(String.format("chown -R %s:%s %s", "zstack", "zstack", tempProxyDir));

        Files.write(file.toPath(), DEFAULT_CONTENT.getBytes());
    }

    private void reloadNginxConfig() {
        String nginxConfigPath = AIGlobalConfig.NGINX_CONFIG_PATH.value(String.class);
        String nginxConfigFile = PathUtil.join(nginxConfigPath, AIConstants.NGINX_CONFIG_FILE_NAME);

        // Under unit tests nothing is installed, started or reloaded.
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            return;
        }

        List<String> dependencies = Arrays.asList(
                "network.target",
                "remote-fs.target",
                "nss-lookup.target");

        // Installs nginx as a system service that runs with this main config file.
        ServiceUtils.installService("aios-management-node-nginx", "aios-management-node-nginx", "https://vendor.example", dependencies,
                String.format("nginx -c %s", nginxConfigFile));

        // A start failure is logged and the reload is still tried.
        try {
            ServiceUtils.startService("aios-management-node-nginx");
        } catch (Exception e) {
            logger.warn(String.format("failed to start nginx service, because %s", e.getMessage()));
        }

        // A non-zero exit from the reload is only logged, so callers cannot see it.
        String nginxReloadCmd = String.format("nginx -s reload -c %s -p %s", nginxConfigFile, nginxConfigPath);
        ShellResult rst = ShellUtils.runAndReturn(nginxReloadCmd);
        if (!rst.isReturnCode(0)) {
            logger.debug("fail to reload ai nginx service, please check aios-management-node-nginx.service status");
        }
    }

    private void createAllNginxConf(String modelCenterManagementIp) {

        String serverPort = String.valueOf(AIGlobalConfig.AGENT_MODEL_SERVICE_NGINX_LISTEN_PORT.value(Integer.class));
        String browserPort = String.valueOf(AIGlobalConfig.AGENT_FILE_BROWSER_NGINX_LISTEN_PORT.value(Integer.class));
        String jupyterPort = String.valueOf(AIGlobalConfig.JUPYTER_SERVICE_NGINX_LISTEN_PORT.value(Integer.class));

        String serverRedirectDest = String.format("%s:%s",modelCenterManagementIp, serverPort);
        String browserRedirectDest = String.format("%s:%s",modelCenterManagementIp, browserPort);
        String jupyterRedirectDest = String.format("%s:%s",modelCenterManagementIp, jupyterPort);

        String aiMNNginxConfigPath = AIGlobalConfig.AI_SERVICE_NGINX_CONFIG_PATH.value(String.class);
        // Each directory is created when missing. A failed mkdirs throws CloudRuntimeException,
        // and no snippet is written.
        if (!PathUtil.exists(aiMNNginxConfigPath)) {
            boolean createMnNginxResult = new File(aiMNNginxConfigPath).mkdirs();
            if (!createMnNginxResult) {
                throw new CloudRuntimeException(String.format("Failed to create model service nginx config path %s", aiMNNginxConfigPath));
            }
        }

        String fileBrowserNginxConfigPath = AIGlobalConfig.AI_FILE_BROWSER_NGINX_CONFIG_PATH.value(String.class);
        if (!PathUtil.exists(fileBrowserNginxConfigPath)) {
            boolean createBrowserNginxConfigResult = new File(fileBrowserNginxConfigPath).mkdirs();
            if (!createBrowserNginxConfigResult) {
                throw new CloudRuntimeException(String.format("Failed to create file browser nginx config path %s", fileBrowserNginxConfigPath));
            }
        }

        String jupyterNginxConfigPath = AIGlobalConfig.JUPYTER_NGINX_CONFIG_PATH.value(String.class);
        if (!PathUtil.exists(jupyterNginxConfigPath)) {
            boolean createJupyterNginxDirResult = new File(jupyterNginxConfigPath).mkdirs();
            if (!createJupyterNginxDirResult) {
                throw new CloudRuntimeException(String.format("Failed to create jupyter nginx config path %s", jupyterNginxConfigPath));
            }
        }


        // Snippets are written in this order: model service, jupyter, file browser.
        createSubNginxConf(serverRedirectDest, aiMNNginxConfigPath, AIConstants.SERVICE_NGINX_CONFIG_FILE_NAME);
        createSubNginxConf(jupyterRedirectDest, jupyterNginxConfigPath, AIConstants.JUPYTER_NGINX_CONFIG_FILE_NAME);
        createSubNginxConf(browserRedirectDest, fileBrowserNginxConfigPath, AIConstants.FILE_BROWSER_NGINX_CONFIG_FILE_NAME);
    }

    private void createSubNginxConf(String redirectDest, String dir, String fileName) {
        // The log paths join dir and a file name directly, so dir needs a trailing slash. Example:
        // dir "/x/" gives /x/ai_error.log.
        String DEFAULT_CONTENT = String.format("""
location / {
    proxy_pass http://%s;
    proxy_http_version 1.1;
    proxy_set_header Upgrade $http_upgrade;
    proxy_set_header Connection 'upgrade';
    proxy_set_header Host $host;
    proxy_set_header X-Real-IP $remote_addr;
    proxy_set_header X-Forwarded-For $proxy_add_x_forwarded_for;
    proxy_set_header X-Forwarded-Proto $scheme;
    proxy_cache_bypass $http_upgrade;
    # 错误日志配置
    error_log %2$sai_error.log;
    access_log %2$sai_access.log;
}
""", redirectDest, dir);

        try {
            File file = new File(PathUtil.join(dir, fileName));

            // The directory is created when missing, and a failure to create it throws.
            if (!PathUtil.exists(dir)) {
                boolean subDirNginxConfig = new File(dir).mkdirs();
                if (!subDirNginxConfig) {
                    throw new CloudRuntimeException(String.format("Failed to create sub nginx config path %s", dir));
                }
            }

            // The snippet is overwritten on every call, so it always points at the latest target.
            // An IOException becomes a CloudRuntimeException.
            Files.write(file.toPath(), DEFAULT_CONTENT.getBytes());
        } catch (IOException e) {
            throw new CloudRuntimeException(e);
        }
    }

    private void setupNginxConfig() {
        // create global config file for model center、file browser、jupyter notebook nginx config
        String nginxConfigPath = AIGlobalConfig.NGINX_CONFIG_PATH.value(String.class);
        // Brings the main config up to date. It creates the file when missing, then adds a server
        // block for each of the model service, file browser and jupyter listeners, rewrites the
        // three proxy snippets and reloads nginx.
        File file = new File(PathUtil.join(nginxConfigPath, AIConstants.NGINX_CONFIG_FILE_NAME));

        // model center nginx config
        String aiMNNginxConfigPath = AIGlobalConfig.AI_SERVICE_NGINX_CONFIG_PATH.value(String.class);
        // The include line covers every .conf file in the snippet directory.
        String serverPort = String.valueOf(AIGlobalConfig.AGENT_MODEL_SERVICE_NGINX_LISTEN_PORT.value(Integer.class));
        String serverListen = String.format("listen %s", serverPort);
        String serverInclude = String.format("include %s*.conf", aiMNNginxConfigPath);

        // file browser nginx config
        String fileBrowserNginxConfigPath = AIGlobalConfig.AI_FILE_BROWSER_NGINX_CONFIG_PATH.value(String.class);
        String browserPort = String.valueOf(AIGlobalConfig.AGENT_FILE_BROWSER_NGINX_LISTEN_PORT.value(Integer.class));
        String browserListen = String.format("listen %s", browserPort);
        String browserInclude = String.format("include %s*.conf", fileBrowserNginxConfigPath);

        // jupyter notebook nginx config
        String jupyterNginxConfigPath = AIGlobalConfig.JUPYTER_NGINX_CONFIG_PATH.value(String.class);
        String jupyterPort = String.valueOf(AIGlobalConfig.JUPYTER_SERVICE_NGINX_LISTEN_PORT.value(Integer.class));
        String jupyterListen = String.format("listen %s", jupyterPort);
        String jupyterInclude = String.format("include %s*.conf", jupyterNginxConfigPath);

        // The centers are read before any file work. Only the first one is used below.
        List<ModelCenterVO> modelCenterVOs = Q.New(ModelCenterVO.class).list();

        try {
            // if nginx config file not exists for model center, create it
            if (!Files.exists(file.toPath())) {
                // A missing main file is created from the template before any server block is
                // added.
                createNewConfig();
            }

            // Each call adds its block only if absent, so repeated setups add no second copy.
            updateMainNginxConfig(file.getPath(), serverListen, serverInclude);
            updateMainNginxConfig(file.getPath(), browserListen, browserInclude);
            updateMainNginxConfig(file.getPath(), jupyterListen, jupyterInclude);

            // The snippets point at the first model center row, so at least one row must exist
            // here.
            createAllNginxConf(modelCenterVOs.get(0).getManagementIp());
        } catch (IOException e) {
            throw new CloudRuntimeException(e);
        }

        // The reload runs only after every file has been written.
        reloadNginxConfig();
    }

    private void trackModelServiceInstanceGroup() {
        // The running tracker is cancelled first, so a resubmit never leaves two trackers running.
        if (trackTask != null) {
            trackTask.cancel(true);
        }
        // The new handle replaces the static one, for the next restart to cancel.
        trackTask = thdf.submitPeriodicTask(new ModelServiceInstanceGroupTracker());
    }

    private void updateScrapeConfigs() {
        // Every group's and every center's scrape config is rewritten. createScrapeConfig deletes
        // the ones this node no longer owns.
        List<ModelServiceInstanceGroupVO> groups = Q.New(ModelServiceInstanceGroupVO.class).list();
        groups.forEach(this::createScrapeConfig);

        List<ModelCenterVO> modelCenterVOS = Q.New(ModelCenterVO.class).list();
        modelCenterVOS.forEach(this::createScrapeConfig);
    }

    @Override
    public void nodeJoin(ManagementNodeInventory inv) {
        // A node joining changes which node owns each uuid, so scrape configs and center tracking
        // are recomputed.
        updateScrapeConfigs();
        loadModelCenters();
    }

    @Override
    public void nodeLeft(ManagementNodeInventory inv) {
        // A node leaving also shifts ownership, so the same recomputation runs.
        updateScrapeConfigs();
        loadModelCenters();
    }

    @Override
    public void iAmDead(ManagementNodeInventory inv) {

    }

    @Override
    public void iJoin(ManagementNodeInventory inv) {

    }

    @Override
    public List<Quota> reportQuota() {
        // Defines three per-account capacity quotas: model, dataset and model service. All three
        // are reported inside a single Quota.
        Quota quota = new Quota();
        QuotaDefBuilder builder = new QuotaDefBuilder();
        builder.name("model.capacity");
        builder.defaultValue(AIQuotaGlobalConfig.MODEL_CAPACITY.defaultValue(Long.class));
        builder.repairValue(0L);
        // Usage is the sum of size over the account's models, found through AccountResourceRefVO
        // by resource type.
        builder.getUsage((accountUuid, name) -> {
            Long usage = SQL.New("select sum(model.size) from ModelVO model, AccountResourceRefVO ref " +
                            "where ref.accountUuid = :accountUuid and ref.resourceType = :rtype and ref.resourceUuid = model.uuid", Long.class)
                            .param("accountUuid", accountUuid)
                            .param("rtype", ModelVO.class.getSimpleName())
                            .find();
            // sum() over no rows gives null, which is reported as 0.
            if (usage == null) {
                return 0L;
            } else {
                return usage;
            }
        });
        quota.defineQuota(builder.build());

        // Each add or create API message counts as a fixed 1 toward its quota, whatever the real
        // size.
        quota.addQuotaMessageChecker(
                new QuotaMessageHandler(APIAddModelMsg.class)
                .addFixedRequiredSize("model.capacity", 1L));

        builder = new QuotaDefBuilder();
        builder.name("dataset.capacity");
        builder.defaultValue(AIQuotaGlobalConfig.DATASET_CAPACITY.defaultValue(Long.class));
        builder.repairValue(0L);
        builder.getUsage((accountUuid, name) -> {
            Long usage = SQL.New("select sum(dataset.size) from DatasetVO dataset, AccountResourceRefVO ref " +
                            "where ref.accountUuid = :accountUuid and ref.resourceType = :rtype and ref.resourceUuid = dataset.uuid", Long.class)
                    .param("accountUuid", accountUuid)
                    .param("rtype", DatasetVO.class.getSimpleName())
                    .find();
            if (usage == null) {
                return 0L;
            } else {
                return usage;
            }
        });
        quota.defineQuota(builder.build());

        quota.addQuotaMessageChecker(
                new QuotaMessageHandler(APICreateDatasetMsg.class)
                .addFixedRequiredSize("dataset.capacity", 1L));

        builder = new QuotaDefBuilder();
        builder.name("model.service.capacity");
        builder.defaultValue(AIQuotaGlobalConfig.MODEL_SERVICE_CAPACITY.defaultValue(Long.class));
        builder.repairValue(0L);
        builder.getUsage((accountUuid, name) -> {
            Long usage = SQL.New("select sum(ms.size) from ModelServiceVO ms, AccountResourceRefVO ref " +
                            "where ref.accountUuid = :accountUuid and ref.resourceType = :rtype and ref.resourceUuid = ms.uuid", Long.class)
                    .param("accountUuid", accountUuid)
                    .param("rtype", ModelServiceVO.class.getSimpleName())
                    .find();
            if (usage == null) {
                return 0L;
            } else {
                return usage;
            }
        });
        quota.defineQuota(builder.build());

        quota.addQuotaMessageChecker(
                new QuotaMessageHandler(APIAddModelServiceMsg.class)
                        .addFixedRequiredSize("model.service.capacity", 1L));

        // All three quota definitions and checkers travel in this single Quota.
        return Collections.singletonList(quota);
    }

    @Override
    public void prepareDbInitialValue() {
        // A tag pattern is inserted only when its uuid is absent, so running this on every start
        // adds each pattern once.
        new SQLBatch() {
            @Override
            protected void scripts() {
                tags.forEach(tag -> {
                    // An existing row is left as it is, even if its name or color differ from the
                    // seed.
                    TagPatternVO vo = findByUuid(tag.getUuid(), TagPatternVO.class);
                    if (vo != null) {
                        return;
                    }

                    vo = new TagPatternVO();
                    vo.setUuid(tag.getUuid());
                    vo.setValue(tag.getTag());
                    vo.setName(tag.getName());
                    vo.setDescription(tag.getDesc());
                    vo.setColor(tag.getColor());
                    vo.setType(TagPatternType.simple);
                    // Seed patterns are owned by one fixed account uuid.
                    vo.setAccountUuid("36c27e8ff05c4780bf6d2fa65700f22e");

                    persist(vo);
                });
            }
        }.execute();

        // The model center uuid from initModelCenter is passed to the dataset and application
        // seeding, so it must run first.
        SystemModels systemModels = new SystemModels();
        String modelCenterUuid = systemModels.initModelCenter();

        SystemDatasets datasets = new SystemDatasets();
        datasets.initSystemDatasets(modelCenterUuid);

        // 初始化系统预留开发应用
        try {
            // Seeding development applications comes last. Its failure stops initialisation with a
            // CloudRuntimeException.
            logger.info("Initializing system development applications...");
            SystemDevelopmentApplications systemDevelopmentApplications = new SystemDevelopmentApplications();
            systemDevelopmentApplications.initSystemDevelopmentApplications(modelCenterUuid);
            logger.info("Successfully initialized system development applications");
        } catch (Exception e) {
            // The error is logged before being rethrown, so it appears in the log as well.
            logger.error("Failed to initialize system development applications", e);
            throw new CloudRuntimeException("Failed to initialize system development applications", e);
        }
    }

    final ModelCenterSpec buildModelCenterSpecFromVO(ModelCenterVO modelCenterVO) {
        // The spec holds only the proxy, set when a proxy is bound to the center. Without one the
        // spec is empty.
        ModelCenterSpec spec = new ModelCenterSpec();

        UserProxyConfigResourceRefVO ref = Q.New(UserProxyConfigResourceRefVO.class)
                .eq(UserProxyConfigResourceRefVO_.resourceUuid, modelCenterVO.getUuid())
                .find();
        // The proxy row is found by the uuid on the binding.
        if (ref != null) {
            UserProxyConfigVO proxy = dbf.findByUuid(ref.getProxyUuid(), UserProxyConfigVO.class);
            spec.setProxy(ModelCenterSpec.ProxySpec.fromProxyConfig(proxy));
        }

        return spec;
    }

    @NotNull
    private static ModelCenterVO getModelCenterVO(APIAddModelCenterMsg msg) {
        // Builds the row without persisting it. The request's resourceUuid is used when given.
        ModelCenterVO modelCenterVO = new ModelCenterVO();
        if (msg.getResourceUuid() != null) {
            modelCenterVO.setUuid(msg.getResourceUuid());
        } else {
            modelCenterVO.setUuid(Platform.getUuid());
        }
        modelCenterVO.setZoneUuid(msg.getZoneUuid());
        modelCenterVO.setDescription(msg.getDescription());
        modelCenterVO.setName(msg.getName());
        modelCenterVO.setParameters(msg.getParameters());
        modelCenterVO.setUrl(msg.getUrl());
        modelCenterVO.setManagementIp(msg.getManagementIp());
        modelCenterVO.setManagementPort(msg.getManagementPort());
        modelCenterVO.setStorageNetworkUuid(msg.getStorageNetworkUuid());
        modelCenterVO.setServiceNetworkUuid(msg.getServiceNetworkUuid());
        modelCenterVO.setContainerRegistry(msg.getContainerRegistry());
        modelCenterVO.setContainerNetwork(msg.getContainerNetwork());
        modelCenterVO.setContainerStorageNetwork(msg.getContainerStorageNetwork());
        // New centers start as Connected. APIAddModelCenterMsg removes the row again if connecting
        // fails.
        modelCenterVO.setStatus(ModelCenterStatus.Connected);
        return modelCenterVO;
    }

    private ModelServiceVO getModelServiceByUuid(String modelServiceUuid) {
        // A null uuid returns null without a query.
        if (modelServiceUuid == null) {
            return null;
        } else {
            return Q.New(ModelServiceVO.class).eq(ResourceVO_.uuid, modelServiceUuid).find();
        }
    }

    private ModelServiceFactory getFactoryByModelServiceType(ModelServiceType modelServiceType) {
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("get model service factory by modelServiceType %s", modelServiceType));
        }
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("found ModelServiceFactory %s", factories.get(modelServiceType)));
        }
        // Returns null when no factory is registered for the type.
        return factories.get(modelServiceType);
    }

    @Override
    public boolean start() {
        // Backends and factories are collected from the plugin registry and keyed by their
        // reported type.
        pluginRegistry.getExtensionList(ModelServiceBackend.class).forEach(it -> backends.put(it.getType(), it));
        pluginRegistry.getExtensionList(ModelServiceFactory.class).forEach(it -> factories.put(it.getModelServiceType(), it));


        // The tracker is started now and restarted whenever INSTANCE_TRACK_INTERVAL_SECONDS
        // changes.
        trackModelServiceInstanceGroup();

        AIGlobalConfig.INSTANCE_TRACK_INTERVAL_SECONDS.installUpdateExtension((oldConfig, newConfig) -> {
            trackModelServiceInstanceGroup();
        });

        // Reacts to Prometheus static-config writes through AIModelManagerImpl$101.
        evtf.on("/prometheus/static-config/write", new AIModelManagerImpl$101(this));

        // A mode tag must carry a non-empty mode, and "develop" is the only value accepted.
        AISystemTags.MODEL_SERVICE_MODE.installValidator((resourceUuid, resourceType, systemTag) -> {
            String mode = AISystemTags.MODEL_SERVICE_MODE.getTokenByTag(systemTag, AISystemTags.MODEL_SERVICE_MODE_TOKEN);
            if (Strings.isNullOrEmpty(mode)) {
                throw new ApiMessageInterceptionException(Platform.argerr("mode must be not empty"));
            }
            if (!"develop".equals(mode))
                throw new ApiMessageInterceptionException(Platform.argerr("current allowed values are ['%s']", "develop"));
        });

        installSystemTagValidators();

        return true;
    }

    private void installSystemTagValidators() {
        // The data type token must equal one DatasetDataType name exactly. The comparison is
        // case-sensitive.
        AISystemTags.DATA_SET_DATA_TYPE.installValidator((resourceUuid, resourceType, systemTag) -> {
            String dataType = AISystemTags.DATA_SET_DATA_TYPE.getTokenByTag(systemTag, AISystemTags.DATA_SET_DATA_TYPE_TOKEN);
            // A missing token is rejected as well, with its own message.
            if (dataType != null) {
                boolean isTypeAllowed = false;
                for (DatasetDataType expectedDataType : DatasetDataType.values()) {
                    if (expectedDataType.toString().equals(dataType)) {
                        isTypeAllowed = true;
                    }
                }
                if (!isTypeAllowed) {
                    throw new ApiMessageInterceptionException(Platform.argerr("Unexpected value got: %s from %s, expected values are: %s", dataType, systemTag, Joiner.on(",").join(DatasetDataType.values())));
                }
            } else {
                throw new ApiMessageInterceptionException(Platform.argerr("Unexpected value got: null from %s of token: %s", systemTag, AISystemTags.DATA_SET_DATA_TYPE_TOKEN));
            }
        });
    }

    @Override
    public boolean stop() {
        // Stopping does nothing. The periodic tracker is not cancelled here.
        return true;
    }

    /**
     * This and the handle methods below are thin wrappers. Each one passes its arguments to a
     * static handle_aroundBody method, either directly or through an AIModelManagerImpl$AjcClosure
     * object.
     */
    @LogSafe
    private void handle(AllocateModelServiceMsg msg) {
        new AIModelManagerImpl$AjcClosure1(new Object[]{this, msg, null}).run(new Object[0]);
    }

    @LogSafe
    private void handle(DeleteInstanceNginxRuleMsg msg) {
        new AIModelManagerImpl$AjcClosure3(new Object[]{this, msg, null}).run(new Object[0]);
    }

    @LogSafe
    private void handle(ModelCenterPingMsg msg) {
        handle_aroundBody4(this, msg, null);
    }

    @LogSafe
    private void handle(SyncAINginxConfigurationMsg msg) {
        handle_aroundBody6(this, msg, null);
    }

    @AsyncSafe
    private void addModelService(AddModelServiceMsg msg, ReturnValueCompletion<ModelServiceVO> completion) {
        addModelService_aroundBody8(this, msg, completion, null);
    }

    /**
     * Static entry so that code outside the class can call syncInstanceGroupState on a manager.
     */
    static void access$15(AIModelManagerImpl self, ModelServiceInstanceGroupVO groupVO) {
        self.syncInstanceGroupState(groupVO);
    }

    static void access$18(AIModelManagerImpl self, String taskUuid, Completion completion) {
        self.doDeleteModelEvaluationTaskByUuid(taskUuid, completion);
    }

    static void access$23(AIModelManagerImpl self, ModelCenterVO modelCenter) {
        self.createScrapeConfig(modelCenter);
    }

    static void access$26(AIModelManagerImpl self, APIUpdateModelServiceMsg msg, ReturnValueCompletion<ModelServiceInventory> completion) {
        self.doUpdateModelService(msg, completion);
    }

    /**
     * Brings the group's status in line with its instances' statuses, as the instance-group tracker
     * does after each probe. A group still in an intermediate status keeps it: its instances'
     * statuses date from before the step that is still in progress.
     */
    void syncInstanceGroupState(ModelServiceInstanceGroupVO groupVO) {
        // Only a settled group is recalculated. Example: a group that is Starting keeps Starting
        // even if all its instances read Running.
        if (!intermediateStatus.contains(groupVO.getStatus())) {
            groupVO.calculateStatus();
        }
    }

    static void access$4(AIModelManagerImpl self, AddModelServiceMsg msg, ReturnValueCompletion<ModelServiceVO> completion) {
        self.addModelService(msg, completion);
    }

    @LogSafe
    private void handle(AddModelServiceMsg msg) {
        new AIModelManagerImpl$AjcClosure11(new Object[]{this, msg, null}).run(new Object[0]);
    }

    @AsyncSafe
    void doAddModel(AddModelMsg msg, ReturnValueCompletion<ModelBundle> completion) {
        new AIModelManagerImpl$AjcClosure13(new Object[]{this, msg, completion, null}).run(new Object[0]);
    }

    @LogSafe
    private void handle(AddModelMsg msg) {
        new AIModelManagerImpl$AjcClosure15(new Object[]{this, msg, null}).run(new Object[0]);
    }

    @LogSafe
    private void handle(DeleteModelServiceInstanceGroupMsg msg) {
        new AIModelManagerImpl$AjcClosure17(new Object[]{this, msg, null}).run(new Object[0]);
    }

    protected void deleteGroupInstances(ModelServiceInstanceGroupVO groupVO, ReturnValueCompletion<List<ModelInstanceBundle>> completion) {
        new AIModelManagerImpl$AjcClosure19(new Object[]{this, groupVO, completion, null}).run(new Object[0]);
    }

    private void handle(DeployModelServiceMsg msg) {
        new AIModelManagerImpl$AjcClosure21(new Object[]{this, msg, null}).run(new Object[0]);
    }

    void checkService(String url, Completion completion) {
        new AIModelManagerImpl$AjcClosure23(new Object[]{this, url, completion, null}).run(new Object[0]);
    }

    /**
     * The tracker calls this per instance. The completion succeeds when the instance is judged
     * alive through the given redirect IP.
     */
    public void isAlive(ModelServiceInstanceInventory instance, String redirectIP, Completion completion) {
        new AIModelManagerImpl$AjcClosure25(new Object[]{this, instance, redirectIP, completion, null}).run(new Object[0]);
    }

    void doDeployModelService(ModelService modelService, DeployContext context, String groupUuid, Completion completion) {
        new AIModelManagerImpl$AjcClosure27(new Object[]{this, modelService, context, groupUuid, completion, null}).run(new Object[0]);
    }

    void doDeployModelServices(DeployModelServiceMsg deployModelServiceMsg, Completion completion) {
        new AIModelManagerImpl$AjcClosure29(new Object[]{this, deployModelServiceMsg, completion, null}).run(new Object[0]);
    }

    private void handle(final RestartModelServiceGroupMsg msg) {
        new AIModelManagerImpl$AjcClosure31(new Object[]{this, msg, null}).run(new Object[0]);
    }

    private void handle(final APIRestartModelServiceGroupsMsg msg) {
        new AIModelManagerImpl$AjcClosure33(new Object[]{this, msg, null}).run(new Object[0]);
    }

    private void handle(APIGetMaaSUsageMsg msg) {
        new AIModelManagerImpl$AjcClosure35(new Object[]{this, msg, null}).run(new Object[0]);
    }

    private void handle(APISyncAINginxConfigurationMsg msg) {
        new AIModelManagerImpl$AjcClosure37(new Object[]{this, msg, null}).run(new Object[0]);
    }

    private void handle(APIDeleteModelEvaluationTasksMsg msg) {
        handle_aroundBody38(this, msg, null);
    }

    private void handle(APIDeleteModelEvaluationTaskMsg msg) {
        handle_aroundBody40(this, msg, null);
    }

    private void doDeleteModelEvaluationTaskByUuid(String taskUuid, Completion completion) {
        doDeleteModelEvaluationTaskByUuid_aroundBody42(this, taskUuid, completion, null);
    }

    private void doDeleteModelEvaluationTask(APIDeleteModelEvaluationTaskMsg msg, Completion completion) {
        doDeleteModelEvaluationTask_aroundBody44(this, msg, completion, null);
    }

    private void handle(APIUpdateModelServiceInstanceGroupMsg msg) {
        handle_aroundBody46(this, msg, null);
    }

    private void doDeleteDataset(String datasetUuid, Completion completion) {
        doDeleteDataset_aroundBody48(this, datasetUuid, completion, null);
    }

    private void handle(APIDeleteDatasetMsg msg) {
        handle_aroundBody50(this, msg, null);
    }

    private void handle(APIUpdateDatasetMsg msg) {
        handle_aroundBody52(this, msg, null);
    }

    private void handle(APIUpdateDatasetsMsg msg) {
        handle_aroundBody54(this, msg, null);
    }

    private void handle(APIUpdateModelCenterMsg msg) {
        handle_aroundBody76(this, msg, null);
    }

    private void handle(APIDeleteModelCenterMsg msg) {
        handle_aroundBody78(this, msg, null);
    }

    private void handle(APIAddModelMsg msg) {
        handle_aroundBody80(this, msg, null);
    }

    private void handle(APIUpdateModelMsg msg) {
        handle_aroundBody82(this, msg, null);
    }

    private void handle(APIDeleteDatasetsMsg msg) {
        handle_aroundBody84(this, msg, null);
    }

    private void handle(APIDeleteModelsMsg msg) {
        handle_aroundBody86(this, msg, null);
    }

    private void handle(APIDeleteModelMsg msg) {
        handle_aroundBody88(this, msg, null);
    }

    private void doDeleteModel(String modelUuid, Completion completion) {
        doDeleteModel_aroundBody90(this, modelUuid, completion, null);
    }

    private void handle(APIAddModelServiceMsg msg) {
        handle_aroundBody92(this, msg, null);
    }

    private void handle(APICloneModelServiceMsg msg) {
        handle_aroundBody94(this, msg, null);
    }

    private void handle(APIUpdateModelServiceMsg msg) {
        handle_aroundBody96(this, msg, null);
    }

    private void doUpdateModelService(APIUpdateModelServiceMsg msg, ReturnValueCompletion<ModelServiceInventory> completion) {
        new AIModelManagerImpl$AjcClosure99(new Object[]{this, msg, completion, null}).run(new Object[0]);
    }

    private void handle(APIUpdateModelEvaluationTaskMsg msg) {
        new AIModelManagerImpl$AjcClosure101(new Object[]{this, msg, null}).run(new Object[0]);
    }

    private void handle(APIDeleteModelServiceMsg msg) {
        new AIModelManagerImpl$AjcClosure103(new Object[]{this, msg, null}).run(new Object[0]);
    }

    private void handle(APIUnbindModelFromServiceMsg msg) {
        new AIModelManagerImpl$AjcClosure105(new Object[]{this, msg, null}).run(new Object[0]);
    }

    private void handle(APIBindModelToServiceMsg msg) {
        new AIModelManagerImpl$AjcClosure107(new Object[]{this, msg, null}).run(new Object[0]);
    }

    /**
     * Runs one nginx batch step through AsyncSafeAspect. It passes null as the join point.
     */
    private void _lambda$0(List nginxConfigs, ModelStorageBackend backend, Boolean dryRun, SyncAINginxConfigurationMsg msg,
            List unSyncedRules, Integer step, WhileCompletion whileCompletion) {
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new AIModelManagerImpl$AjcClosure125(new Object[]{this, nginxConfigs, backend, dryRun, msg, unSyncedRules, step, whileCompletion, null}),
                null);
    }

    // the following steps run their bodies through AsyncSafeAspect
    private void _lambda$2(ModelServiceInstanceGroupVO group, List instanceBundles, ModelServiceInstanceVO instance,
            WhileCompletion whileCompletion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_64, this, this,
                new Object[]{group, instanceBundles, instance, whileCompletion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new AIModelManagerImpl$AjcClosure127(new Object[]{this, group, instanceBundles, instance, whileCompletion, point}),
                point);
    }

    private void _lambda$6(List instances, RestartModelServiceGroupMsg rmsg, WhileCompletion whileCompletion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_65, this, this, new Object[]{instances, rmsg, whileCompletion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new AIModelManagerImpl$AjcClosure129(new Object[]{this, instances, rmsg, whileCompletion, point}),
                point);
    }

    /**
     * Persists one classification tag for APIUpdateModelMsg.
     */
    private void _lambda$24(UserTagVO userTagVO) {
        dbf.persist(userTagVO);
    }

    private void _lambda$25(List instances, String datasetUuid, WhileCompletion whileCompletion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_68, this, this, new Object[]{instances, datasetUuid, whileCompletion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new AIModelManagerImpl$AjcClosure135(new Object[]{this, instances, datasetUuid, whileCompletion, point}),
                point);
    }

    private void _lambda$26(List instances, String modelUuid, WhileCompletion whileCompletion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_69, this, this, new Object[]{instances, modelUuid, whileCompletion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new AIModelManagerImpl$AjcClosure137(new Object[]{this, instances, modelUuid, whileCompletion, point}),
                point);
    }

    static final void handle_aroundBody0(AIModelManagerImpl self, AllocateModelServiceMsg msg, JoinPoint point) {
        // Allocation is queued with chainSubmit as the task AIModelManagerImpl$1.
        self.thdf.chainSubmit(new AIModelManagerImpl$1(self, msg, new AsyncBackup[0], msg));
    }

    static final void handle_aroundBody2(AIModelManagerImpl self, DeleteInstanceNginxRuleMsg msg, JoinPoint point) {
        MessageReply reply = new MessageReply();
        // A missing center yields an error reply, and no rule deletion is attempted.
        ModelCenterVO mc = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, msg.getModelCenterUuid()).find();
        if (mc == null) {
            logger.warn(String.format("model center[uuid: %s] not found", msg.getModelCenterUuid()));
            reply.setError(Platform.operr("model center[uuid: %s] not found", msg.getModelCenterUuid()));
            self.bus.reply(msg, reply);
            return;
        }

        BentoBasedModelStorageBackend backend = new BentoBasedModelStorageBackend(mc);
        // The reply object is passed to the backend's callback, which answers once the deletion
        // ends.
        backend.deleteNginxRule(msg.getUuid(), msg.getInternalUrl(),
                new AIModelManagerImpl$2(self, msg, new AsyncBackup[0], msg, reply));
    }

    static final void handle_aroundBody4(AIModelManagerImpl self, ModelCenterPingMsg msg, JoinPoint point) {
        ModelCenterPingReply reply = new ModelCenterPingReply();
        // The center is not null-checked before the ping.
        ModelCenterVO modelCenter = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        ModelStorageBackend backend = new BentoBasedModelStorageBackend(modelCenter);
        backend.ping(new AIModelManagerImpl$3(self, msg, new AsyncBackup[0], msg, reply));
    }

    static final void handle_aroundBody6(AIModelManagerImpl self, SyncAINginxConfigurationMsg msg, JoinPoint point) {
        SyncAINginxConfigurationReply reply = new SyncAINginxConfigurationReply();
        List<ModelCenterVO> modelCenterVOs = Q.New(ModelCenterVO.class).list();
        // Rules are synced through the first model center row only. With no rows the backend stays
        // null, and a non-empty rule list is refused below.
        ModelStorageBackend backend = modelCenterVOs.isEmpty() ? null : new BentoBasedModelStorageBackend(modelCenterVOs.get(0));
        List nginxConfigs = msg.getNginxConfigRules();
        // A reload request rebuilds the main node's nginx config first. Any failure there ends the
        // call with an error reply, and no rule is synced.
        if (msg.getReloadMNNginx()) {
            try {
                self.setupNginxConfig();
            } catch (Exception e) {
                reply.setError(Platform.operr("Failed to reload nginx configuration: %s", e.getMessage()));
                self.bus.reply(msg, reply);
                return;
            }
        }

        if (nginxConfigs != null && !nginxConfigs.isEmpty()) {
            if (backend == null) {
                reply.setError(Platform.operr("no model center found to sync nginx rules"));
                self.bus.reply(msg, reply);
                return;
            }

            // dryRun defaults to true when the request leaves it null.
            Boolean dryRun = true;
            if (msg.getDryRun() != null) {
                dryRun = msg.getDryRun();
            }

            // rules are synced in batches of 100, one step per batch
            Integer endOfList = nginxConfigs.size() / 100 + 1;
            // Example: 250 rules give endOfList 3, so steps 0, 1 and 2 cover rules 0-99, 100-199
            // and 200-249.
            List<Integer> steps = IntStream.range(0, endOfList).boxed().collect(Collectors.toList());
            Boolean finalDryRun = dryRun;
            List unSyncedRules = new ArrayList<>();
            List finalNginxConfigs = nginxConfigs;
            // Batches run one step each. The rules each batch reports back collect in
            // unSyncedRules, which the done handler receives along with the reply.
            new While(steps)
                    .each((step, whileCompletion) -> self._lambda$0(finalNginxConfigs, backend, finalDryRun, msg,
                            unSyncedRules, (Integer) step, whileCompletion))
                    .run(new AIModelManagerImpl$5(self, msg, new AsyncBackup[0], reply, unSyncedRules, msg));
            return;
        }

        // With no rules to sync and no reload failure, an empty reply goes back.
        self.bus.reply(msg, reply);
    }

    static final void addModelService_aroundBody8(AIModelManagerImpl self, AddModelServiceMsg addModelServiceMsg,
            ReturnValueCompletion completion, JoinPoint point) {
        // The API message travels inside the local one. A missing resourceUuid is filled in on the
        // API message itself, so later steps share one uuid.
        APIAddModelServiceMsg msg = addModelServiceMsg.getApiMessage();
        ModelCenterVO center = self.dbf.findByUuid(msg.getModelCenterUuid(), ModelCenterVO.class);
        if (msg.getResourceUuid() == null) {
            msg.setResourceUuid(Platform.getUuid());
        }

        ModelServiceVO modelServiceVO = new ModelServiceVO();
        modelServiceVO.setUuid(msg.getResourceUuid());
        modelServiceVO.setDescription(msg.getDescription());
        modelServiceVO.setName(msg.getName());
        modelServiceVO.setYaml(msg.getYaml());
        modelServiceVO.setRequestCpu(msg.getRequestCpu());
        modelServiceVO.setRequestMemory(msg.getRequestMemory());
        modelServiceVO.setAccountUuid(msg.getSession().getAccountUuid());
        modelServiceVO.setSource(ModelServiceSource.fromString(msg.getSource()));
        if (msg.getFramework() != null) {
            modelServiceVO.setFramework(msg.getFramework());
        }
        modelServiceVO.setCondaVersion(msg.getCondaVersion());
        modelServiceVO.setStartCommand(msg.getStartCommand());
        modelServiceVO.setPythonVersion(msg.getPythonVersion());
        // system starts false, and only an explicit value in the request changes it.
        modelServiceVO.setSystem(false);
        if (msg.getGpuComputeCapability() != null) {
            modelServiceVO.setGpuComputeCapability(GpuComputeCapability.fromComputeCapability(msg.getGpuComputeCapability()));
        }
        if (msg.isSystem() != null) {
            modelServiceVO.setSystem(msg.isSystem());
        }
        modelServiceVO.setModelCenterUuid(msg.getModelCenterUuid());
        // valueOf throws for a type string that names no ModelServiceType, before anything reaches
        // the backend.
        modelServiceVO.setType(ModelServiceType.valueOf(msg.getType()));

        BentoBasedModelStorageBackend backend = new BentoBasedModelStorageBackend(center);
        // The backend completes through AIModelManagerImpl$6, which gets the built row, the API
        // message and the caller's completion.
        backend.addModelService(msg,
                new AIModelManagerImpl$6(self, addModelServiceMsg, new AsyncBackup[0], modelServiceVO, msg, completion));
    }

    static final void handle_aroundBody10(AIModelManagerImpl self, AddModelServiceMsg addModelServiceMsg,
            JoinPoint point) {
        AddModelServiceReply reply = new AddModelServiceReply();
        // The two flows share one bundle, so the service row that one of them sets is visible to
        // the other and to the done handler that fills the reply.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        ModelServiceBundle bundle = self.new ModelServiceBundle();
        chain.setName("add-model-service-flows");
        chain.then(new AIModelManagerImpl$7(self, addModelServiceMsg, bundle))
                .then(new AIModelManagerImpl$8(self, addModelServiceMsg, bundle))
                .done(new AIModelManagerImpl$9(self, addModelServiceMsg, new AsyncBackup[0], bundle, reply,
                        addModelServiceMsg))
                .error(new AIModelManagerImpl$10(self, addModelServiceMsg, new AsyncBackup[0], reply,
                        addModelServiceMsg))
                .start();
    }

    static final void doAddModel_aroundBody12(AIModelManagerImpl self, AddModelMsg addModelMsg,
            ReturnValueCompletion completion, JoinPoint point) {
        ModelBundle bundle = self.new ModelBundle();
        APIAddModelMsg msg = addModelMsg.getApiMessage();
        ModelCenterVO center = self.dbf.findByUuid(msg.getModelCenterUuid(), ModelCenterVO.class);
        if (msg.getResourceUuid() == null) {
            msg.setResourceUuid(Platform.getUuid());
        }

        // originInstall keeps the install path as it was sent, before the backend call, and it is
        // passed to the callback.
        String originInstall = msg.getInstallPath();
        BentoBasedModelStorageBackend backend = new BentoBasedModelStorageBackend(center);
        backend.addModel(msg,
                new AIModelManagerImpl$11(self, addModelMsg, new AsyncBackup[0], msg, originInstall, bundle, completion));
    }

    static final void handle_aroundBody14(AIModelManagerImpl self, AddModelMsg addModelMsg, JoinPoint point) {
        AddModelReply reply = new AddModelReply();
        ModelBundle bundle = self.new ModelBundle();
        // Three flows share one ModelBundle. The done handler fills the reply from it, and the
        // error handler sets the error.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("add-model-inner-flows");
        chain.then(new AIModelManagerImpl$12(self, addModelMsg, bundle))
                .then(new AIModelManagerImpl$13(self, addModelMsg, bundle))
                .then(new AIModelManagerImpl$14(self, addModelMsg, bundle))
                .done(new AIModelManagerImpl$15(self, addModelMsg, new AsyncBackup[0], bundle, reply, addModelMsg))
                .error(new AIModelManagerImpl$16(self, addModelMsg, new AsyncBackup[0], reply, addModelMsg))
                .start();
    }

    static final void handle_aroundBody16(AIModelManagerImpl self, DeleteModelServiceInstanceGroupMsg msg,
            JoinPoint point) {
        // Group deletion is queued with chainSubmit as AIModelManagerImpl$17.
        self.thdf.chainSubmit(new AIModelManagerImpl$17(self, msg, new AsyncBackup[0], msg));
    }

    static final void deleteGroupInstances_aroundBody18(AIModelManagerImpl self,
            ModelServiceInstanceGroupVO groupVO, ReturnValueCompletion completion, JoinPoint point) {
        // Synchronized because instance deletions may complete on different threads.
        List instanceBundles = Collections.synchronizedList(new ArrayList<>());
        new While(groupVO.getInstances())
                .each((instance, whileCompletion) -> self._lambda$2(groupVO, instanceBundles,
                        (ModelServiceInstanceVO) instance, whileCompletion))
                .run(new AIModelManagerImpl$23(self, completion, new AsyncBackup[0], completion, instanceBundles));
    }

    static final void handle_aroundBody20(AIModelManagerImpl self, DeployModelServiceMsg msg, JoinPoint point) {
        self.thdf.chainSubmit(new AIModelManagerImpl$24(self, msg, new AsyncBackup[0], msg));
    }

    static final void checkService_aroundBody22(AIModelManagerImpl self, String url, Completion completion,
            JoinPoint point) {
        logger.info(String.format("check service %s", url));
        Map<String, String> headers = new HashMap<>();
        headers.put("accept", "*/*");
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setAll(headers);
        HttpEntity<String> req = new HttpEntity<>(null, requestHeaders);
        // The GET times out after SERVICE_STARTUP_CHECK_INTERVAL_SECONDS. Any exception fails the
        // check, and the response body is ignored.
        Integer checkInterval = AIGlobalConfig.SERVICE_STARTUP_CHECK_INTERVAL_SECONDS.value(Integer.class);
        try {
            self.restf.syncRawJson(url, req, HttpMethod.GET, TimeUnit.SECONDS, checkInterval);
        } catch (Exception e) {
            completion.fail(Platform.operr("failed to get ready status, because %s", e.toString()));
            return;
        }

        completion.success();
    }

    static final void isAlive_aroundBody24(AIModelManagerImpl self, ModelServiceInstanceInventory instance,
            String redirectIP, Completion completion, JoinPoint point) {
        // Two check flows share result and errorCodeList. The done handler decides from them, and
        // the error handler fails the completion.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName(String.format("check-model-service-instance-%s", instance.getUuid()));
        ErrorCodeList errorCodeList = new ErrorCodeList();
        InstanceHealthCheckResult result = new InstanceHealthCheckResult();
        chain.then(new AIModelManagerImpl$25(self, instance, result, redirectIP, errorCodeList))
                .then(new AIModelManagerImpl$26(self, instance, result, redirectIP, errorCodeList))
                .error(new AIModelManagerImpl$27(self, completion, new AsyncBackup[0], completion))
                .done(new AIModelManagerImpl$28(self, completion, new AsyncBackup[0], result, instance, completion,
                        errorCodeList))
                .start();
    }

    static final void doDeployModelService_aroundBody26(AIModelManagerImpl self, ModelService modelService,
            DeployContext context, String groupUuid, Completion completion, JoinPoint point) {
        // The backend is chosen by the service's type string. valueOf throws when that string
        // names no ModelServiceBackendType.
        ModelServiceBackend backend = backends.get(ModelServiceBackendType.valueOf(modelService.getType()));
        ModelServiceInstanceGroupVO groupVO = self.dbf.findByUuid(groupUuid, ModelServiceInstanceGroupVO.class);
        if (groupVO == null) {
            completion.fail(Platform.operr("model service instance group[uuid: %s] not found", groupUuid));
            return;
        }

        // The group and its template uuid are both required. A missing one fails before anything
        // is built.
        if (groupVO.getModelServiceUuid() == null) {
            completion.fail(Platform.operr("model service instance group[uuid: %s] model service uuid is null", groupUuid));
            return;
        }

        ModelServiceVO serviceVO = self.dbf.findByUuid(groupVO.getModelServiceUuid(), ModelServiceVO.class);
        ModelServiceInventory service = new ModelServiceInventory(serviceVO);
        ModelInventory model = new ModelInventory();
        String modelCenterUuid;
        // The center comes from the model when the request names a model, and from the template
        // otherwise. The model row itself is read by the group's model uuid.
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
        // The yaml is built before the chain starts, so a template whose yaml parses as null
        // throws here instead of failing through the completion.
        AIConfigYaml configYaml = self.buildModelServiceYaml(service, model, modelService, groupUuid, modelCenter.getUrl());
        // key under which the flows share the deployed service instance
        String modelServiceInstanceToken = "modelServiceInstanceToken";

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("deploy model service");
        chain.then(new AIModelManagerImpl$29(self, modelService, groupVO))
                .then(new AIModelManagerImpl$30(self, groupVO, backend, modelService, modelCenter, service, modelServiceInstanceToken))
                .then(new AIModelManagerImpl$31(self, groupVO, modelServiceInstanceToken, modelStorageBackend))
                .then(new AIModelManagerImpl$32(self, context, groupVO, modelService, configYaml, modelServiceInstanceToken, modelCenter))
                .done(new FlowDoneHandler(completion) {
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
     * Deploys every service of a group in node-rank order. The first one runs alone as the master,
     * then the rest follow, up to 16 at a time, with the master's init address. The first failure
     * ends the chain.
     */
    static final void doDeployModelServices_aroundBody28(AIModelManagerImpl self, DeployModelServiceMsg msg,
            Completion completion, JoinPoint point) {
        ModelServiceInstanceGroupVO groupVO = self.dbf.findByUuid(msg.getUuid(), ModelServiceInstanceGroupVO.class);
        if (groupVO == null) {
            completion.fail(Platform.operr("Model service instance group %s not found", msg.getUuid()));
            return;
        }

        // Each entry is converted to ModelService and sorted by node rank, lowest first.
        List<ModelService> modelServices = msg.getModelServices().stream()
                .map(ms -> JSONObjectUtil.rehashObject(ms, ModelService.class))
                .sorted(Comparator.comparingInt(ModelService::getNodeRank))
                .collect(Collectors.toList());
        AtomicReference<String> initAddressFromFirstNode = new AtomicReference<>(null);
        List<ModelService> modelServicesCopy = new ArrayList<>(modelServices);
        ModelServiceUrlBundle bundle = self.new ModelServiceUrlBundle();
        DeployContext context = new DeployContext();
        // Example: three services set skipWaitForServiceReady, while a single service keeps the
        // wait.
        if (modelServicesCopy.size() > 1) {
            logger.debug("more than one model service to deploy, skip waiting for service ready");
            context.skipWaitForServiceReady = true;
        }

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("deploy-model-services");
        // The first and second flows share initAddressFromFirstNode. The first and third share
        // bundle. The error and done handlers both get the group.
        chain.then(new AIModelManagerImpl$35(self, modelServicesCopy, context, groupVO, initAddressFromFirstNode, bundle))
                .then(new AIModelManagerImpl$36(self, modelServicesCopy, initAddressFromFirstNode, context, groupVO))
                .then(new AIModelManagerImpl$37(self, groupVO, bundle))
                .error(new AIModelManagerImpl$38(self, completion, new AsyncBackup[0], groupVO, completion))
                .done(new AIModelManagerImpl$39(self, completion, new AsyncBackup[0], groupVO, completion)).start();
    }

    static final void handle_aroundBody30(AIModelManagerImpl self, RestartModelServiceGroupMsg msg, JoinPoint point) {
        RestartModelServiceGroupReply reply = new RestartModelServiceGroupReply();
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();

        chain.setName("restart-model-service-groups");
        // Restart first, then an nginx sync for this group, then a boot wait against the first
        // model center, when one exists.
        chain.then(new AIModelManagerImpl$40(self, msg));

        chain.then(self.buildSyncGroupNginxRulesFlow(Collections.singletonList(msg.getUuid())));

        // Without a model center the wait step is left out, and the chain succeeds once nginx is
        // synced.
        List<ModelCenterVO> modelCenterVOS = Q.New(ModelCenterVO.class).limit(1).list();
        if (!modelCenterVOS.isEmpty()) {
            chain.then(self.buildWaitForServiceBootUpFlow(msg.getUuid(), AIGlobalConfig.SERVICE_STARTUP_TIMES_IN_SECONDS.value(Integer.class), modelCenterVOS.get(0)));
        } else {
            logger.warn("No model center can be found in db, skip waiting for service boot up");
        }

        chain.done(new AIModelManagerImpl$41(self, msg, new AsyncBackup[0], msg, reply)).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                reply.setError(errCode);
                self.bus.reply(msg, reply);
            }
        }).start();
    }

    static final void handle_aroundBody32(AIModelManagerImpl self, APIRestartModelServiceGroupsMsg msg,
            JoinPoint point) {
        APIRestartModelServiceGroupsEvent event = new APIRestartModelServiceGroupsEvent(msg.getId());
        List<RestartModelServiceGroupMsg> rmsgs = new ArrayList<>();
        // Each restart is routed to the node that owns that group's uuid.
        for (String uuid : msg.getUuids()) {
            RestartModelServiceGroupMsg rmsg = new RestartModelServiceGroupMsg();
            rmsg.setUuid(uuid);
            self.bus.makeTargetServiceIdByResourceUuid(rmsg, "ai", uuid);
            rmsgs.add(rmsg);
        }

        List<APIBatchRequest.BatchOperationResult<Void>> results = Collections.synchronizedList(new ArrayList<>());
        // At most five restarts are in flight at a time. The event is always published as a
        // success, and each group's own result is carried inside it.
        new While<RestartModelServiceGroupMsg>(rmsgs).step((item, whileCompletion) -> {
            self._lambda$6(results, item, whileCompletion);
        }, 5).run(new WhileDoneCompletion(msg) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                event.setSuccess(true);
                event.setResults(results);
                self.bus.publish(event);
            }
        });
    }

    static final void handle_aroundBody34(AIModelManagerImpl self, APIGetMaaSUsageMsg msg, JoinPoint point) {
        APIGetMaaSUsageReply reply = new APIGetMaaSUsageReply();
        List usages = new ArrayList<>();
        // The SQL batch AIModelManagerImpl$47 fills usages before the reply is built.
        new AIModelManagerImpl$47(self, usages, msg).execute();
        reply.setUsages(usages);
        self.bus.reply(msg, reply);
    }

    static final void handle_aroundBody36(AIModelManagerImpl self, APISyncAINginxConfigurationMsg msg,
            JoinPoint point) {
        APISyncAINginxConfigurationReply reply = new APISyncAINginxConfigurationReply();
        SyncAINginxConfigurationMsg syncAINginxConfigurationMsg = new SyncAINginxConfigurationMsg();
        syncAINginxConfigurationMsg.setDryRun(msg.getDryRun());

        if ((msg.getInstanceUuids() == null || msg.getInstanceUuids().isEmpty()) && !msg.getSyncAll()) {
            reply.setError(Platform.operr("Either 'InstanceUuids' or 'SyncAll' must be provided"));
            self.bus.reply(msg, reply);
            return;
        }

        // syncAll adds every instance, and listed uuids are added on top. An instance named in
        // both therefore yields two rules.
        List<ModelServiceInstanceVO> modelServiceInstanceVOS = new ArrayList<>();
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

        if (modelServiceInstanceVOS.isEmpty()) {
            reply.setError(Platform.operr("Can not find any service instance"));
            self.bus.reply(msg, reply);
            return;
        }

        // One rule per instance: its uuid, its internal URL as the destination, and its jupyter
        // URL.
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

        // Routed by the API class name rather than by any instance uuid.
        self.bus.makeTargetServiceIdByResourceUuid(syncAINginxConfigurationMsg, "ai", msg.getClass().getSimpleName());
        // The unsynced rules and any error are copied onto the reply, which is sent either way.
        self.bus.send(syncAINginxConfigurationMsg, new AIModelManagerImpl$48(self, msg, new AsyncBackup[0], reply, msg));
    }

    /**
     * Deletes several evaluation tasks. Errors are collected instead of stopping the loop, and the
     * event carries each task's result.
     */
    static final void handle_aroundBody38(AIModelManagerImpl self, APIDeleteModelEvaluationTasksMsg msg,
            JoinPoint point) {
        APIDeleteModelEvaluationTasksEvent event = new APIDeleteModelEvaluationTasksEvent(msg.getId());
        self.thdf.chainSubmit(new AIModelManagerImpl$49(self, msg, new AsyncBackup[0], msg, event));
    }

    static final void handle_aroundBody40(AIModelManagerImpl self, APIDeleteModelEvaluationTaskMsg msg,
            JoinPoint point) {
        // The sync signature is keyed by task uuid, so deletes of the same task run one after
        // another.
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
                        // next() is called on both paths, so the next queued delete is never
                        // blocked.
                        chain.next();
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        APIDeleteModelEvaluationTaskEvent event = new APIDeleteModelEvaluationTaskEvent(msg.getId());
                        event.setSuccess(false);
                        event.setError(errorCode);
                        self.bus.publish(event);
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

    static final void doDeleteModelEvaluationTaskByUuid_aroundBody42(AIModelManagerImpl self, String taskUuid,
            Completion completion, JoinPoint point) {
        ModelEvaluationTaskVO task = Q.New(ModelEvaluationTaskVO.class)
                .eq(ResourceVO_.uuid, taskUuid)
                .find();

        // A task that is already gone counts as deleted, so a repeated delete succeeds.
        if (task == null) {
            completion.success();
            return;
        }

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        // The row is removed only in the last flow, so a failure in either earlier step keeps it.
        chain.then(new AIModelManagerImpl$51(self, task, taskUuid)).then(new AIModelManagerImpl$52(self, task)).then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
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
        self.doDeleteModelEvaluationTaskByUuid(msg.getUuid(), completion);
    }

    static final void handle_aroundBody46(AIModelManagerImpl self, APIUpdateModelServiceInstanceGroupMsg msg,
            JoinPoint point) {
        // The group is not null-checked. Instances are rewritten first and the group's own yaml
        // second, both from the same request maps.
        ModelServiceInstanceGroupVO modelServiceInstanceGroup = self.dbf.findByUuid(msg.getUuid(), ModelServiceInstanceGroupVO.class);
        if (msg.getName() != null) {
            modelServiceInstanceGroup.setName(msg.getName());
        }

        if (msg.getDescription() != null) {
            modelServiceInstanceGroup.setDescription(msg.getDescription());
        }

        self.doUpdateModelServiceGroupInstances(msg, modelServiceInstanceGroup);

        // A null result leaves the group's yaml as it was.
        final AIConfigYaml groupConfigYaml = self.updateYamlConfig(modelServiceInstanceGroup.getYaml(), msg.getEnvironmentVariables(), msg.getStartupParameters());
        if (groupConfigYaml != null) {
            modelServiceInstanceGroup.setYaml(groupConfigYaml.toYaml());
        }

        modelServiceInstanceGroup = self.dbf.updateAndRefresh(modelServiceInstanceGroup);
        APIUpdateModelServiceInstanceGroupEvent event = new APIUpdateModelServiceInstanceGroupEvent(msg.getId());
        event.setInventory(ModelServiceInstanceGroupInventory.valueOf(modelServiceInstanceGroup));
        self.bus.publish(event);
    }

    static final void doDeleteDataset_aroundBody48(AIModelManagerImpl self, String datasetUuid,
            Completion completion, JoinPoint point) {
        // Neither row is null-checked. The dataset row is removed only after the backend has
        // deleted the data, so a backend failure keeps the row.
        DatasetVO dataset = self.dbf.findByUuid(datasetUuid, DatasetVO.class);
        ModelCenterVO modelCenter = self.dbf.findByUuid(dataset.getModelCenterUuid(), ModelCenterVO.class);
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

    static final void handle_aroundBody52(AIModelManagerImpl self, APIUpdateDatasetMsg msg, JoinPoint point) {
        DatasetVO dataset = self.dbf.findByUuid(msg.getUuid(), DatasetVO.class);
        if (msg.getName() != null) {
            dataset.setName(msg.getName());
        }

        if (msg.getDescription() != null) {
            dataset.setDescription(msg.getDescription());
        }

        // Name and description change only when given. Tags are rewritten before the row is saved.
        self.updateSystemTags(dataset.getUuid(), msg.getUsageScenarios(), msg.getDataType());

        dataset = self.dbf.updateAndRefresh(dataset);

        APIUpdateDatasetEvent event = new APIUpdateDatasetEvent(msg.getId());
        event.setInventory(DatasetInventory.valueOf(dataset));
        self.bus.publish(event);
    }

    static final void handle_aroundBody54(AIModelManagerImpl self, APIUpdateDatasetsMsg msg, JoinPoint point) {
        APIUpdateDatasetsEvent event = new APIUpdateDatasetsEvent(msg.getId());
        List<APIBatchRequest.BatchOperationResult<Void>> results = new ArrayList<>();
        // Each item is handled on its own. A missing dataset or an exception marks only that item
        // as failed, and the loop moves on.
        for (APIUpdateDatasetsMsg.UpdateDatasetStruct struct : msg.getUpdateDatasetStructs()) {
            APIBatchRequest.BatchOperationResult result = new APIBatchRequest.BatchOperationResult();
            result.setUuid(struct.getUuid());

            try {
                DatasetVO dataset = self.dbf.findByUuid(struct.getUuid(), DatasetVO.class);
                if (dataset == null) {
                    result.setError(Platform.operr("Cannot find dataset with uuid [%s]", struct.getUuid()));
                    result.setSuccess(false);
                    results.add(result);
                    continue;
                }

                // Only tags change for an item. The row is saved again without any field change.
                self.updateSystemTags(dataset.getUuid(), struct.getUsageScenarios(), struct.getDataType());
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

    @MessageSafe
    public void handle(CreateDatasetMsg msg) {
        CreateDatasetReply reply = new CreateDatasetReply();

        APICreateDatasetMsg apiMsg = msg.getApiMessage();
        ModelCenterVO modelCenter = dbf.findByUuid(apiMsg.getModelCenterUuid(), ModelCenterVO.class);
        ModelStorageBackend backend = new BentoBasedModelStorageBackend(modelCenter);

        DatasetVO datasetVO = getDatasetVO(apiMsg);

        // The row is written before the tags so the tags can attach to its uuid. A tag failure
        // removes the row again and replies with the error.
        final DatasetVO finalDataset = dbf.persistAndRefresh(datasetVO);

        try {
            tagMgr.createTagsFromAPICreateMessage(msg.getApiMessage(), datasetVO.getUuid(), DatasetVO.class.getSimpleName());
        } catch (Exception e) {
            dbf.remove(finalDataset);
            reply.setError(Platform.operr(e.getMessage()));
            bus.reply(msg, reply);
            return;
        }

        // Upload runs last. UploadDatasetCompletion gets the row and the reply and answers the
        // message.
        backend.addDataset(finalDataset, apiMsg.getToken(), new UploadDatasetCompletion(this, msg, new AsyncBackup[0], finalDataset, reply, msg));
    }

    public void handle(APICreateDatasetMsg msg) {
        APICreateDatasetEvent event = new APICreateDatasetEvent(msg.getId());

        CreateDatasetMsg cmsg = new CreateDatasetMsg();
        cmsg.setApiMessage(msg);
        // Routed by the API class name.
        bus.makeTargetServiceIdByResourceUuid(cmsg, "ai", msg.getClass().getSimpleName());
        bus.send(cmsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    event.setError(reply.getError());
                    bus.publish(event);
                    return;
                }

                // The event's inventory comes from the local reply.
                CreateDatasetReply acutalReply = reply.castReply();
                event.setInventory(acutalReply.getInventory());
                bus.publish(event);
            }
        });
    }

    public void handle(APIDeleteModelServiceInstanceGroupsMsg msg) {
        List<DeleteModelServiceInstanceGroupMsg> deleteMessages = new ArrayList<>();
        for (String uuid : msg.getUuids()) {
            DeleteModelServiceInstanceGroupMsg dmsg = new DeleteModelServiceInstanceGroupMsg();
            dmsg.setUuid(uuid);
            // Each delete is marked to run in queue and routed to the node that owns that group's
            // uuid.
            dmsg.setDeleteInQueue(true);
            bus.makeTargetServiceIdByResourceUuid(dmsg, "ai", dmsg.getUuid());
            deleteMessages.add(dmsg);
        }

        List<APIBatchRequest.BatchOperationResult<Void>> results = Collections.synchronizedList(new ArrayList<>());

        // Every callback adds its group's result and calls done() whether or not the delete
        // failed, so one failed delete never stops the rest; the event carries every result.
        new While<>(deleteMessages).each((dmsg, whileCompletion) -> bus.send(dmsg, new AIModelManagerImpl$59(this, whileCompletion,
                new AsyncBackup[0], new APIBatchRequest.BatchOperationResult<Void>(), dmsg, results, whileCompletion)))
                .run(new AIModelManagerImpl$60(this, msg, new AsyncBackup[0], msg, results));
    }

    protected void handle(APIDeleteModelServiceInstanceGroupMsg msg) {
        APIDeleteModelServiceInstanceGroupEvent event = new APIDeleteModelServiceInstanceGroupEvent(msg.getId());

        // Success publishes the event without an inventory. Failure sets the error on the same
        // event.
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
     * Deploys one group of all the entries of modelServices. The first entry supplies the group's
     * model uuid, type, yaml, service uuid and boot time. A null or empty list is rejected before
     * anything is persisted. The group is persisted as Deploying and settles once the chain ends.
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

        // Only the first entry's template is read. Its yaml, built without a model or storage URL,
        // becomes the group's yaml.
        ModelServiceVO modelServiceVO = dbf.findByUuid(msg.getModelServices().get(0).getUuid(), ModelServiceVO.class);
        ModelServiceInventory modelServiceInventory = ModelServiceInventory.valueOf(modelServiceVO);

        AIConfigYaml yaml = buildModelServiceYaml(modelServiceInventory, null, msg.getModelServices().get(0),
                groupVO.getUuid(), null);
        groupVO.setYaml(yaml.toYaml());

        ModelServiceVO vo = getModelServiceByUuid(msg.getModelServices().get(0).getUuid());
        groupVO.setModelServiceType(vo.getType().toString());
        groupVO.setModelServiceUuid(msg.getModelServices().get(0).getUuid());

        // The group row is persisted before the center lookup, so a missing center throws with the
        // group already stored as Deploying.
        dbf.persist(groupVO);

        String modelCenterUuid;
        // The template's center wins. Only a template without one falls back to the center of the
        // group's model.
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

        Integer serviceBootUptime;
        if (msg.getModelServices().get(0).getServiceBootUptime() != null) {
            serviceBootUptime = msg.getModelServices().get(0).getServiceBootUptime();
        } else {
            serviceBootUptime = yaml.getServices().get(0).getServiceBootupTime();
        }

        // A missing or zero boot time falls back to the OS and service startup times added
        // together. Example: 60 and 120 give 180 seconds.
        if (serviceBootUptime == null || serviceBootUptime.equals(0)) {
            Integer osStartUp = AIGlobalConfig.OS_STARTUP_TIMES_IN_SECONDS.value(Integer.class);
            Integer serviceStartUp = AIGlobalConfig.SERVICE_STARTUP_TIMES_IN_SECONDS.value(Integer.class);
            serviceBootUptime = osStartUp + serviceStartUp;
        }

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("deploy-distributed-model-service");
        // Two deploy flows run, then an nginx sync for the new group, then a wait bounded by the
        // boot time.
        chain.then(new AIModelManagerImpl$63(this, yaml, msg, groupVO)).then(new AIModelManagerImpl$64(this, msg, groupVO))
                .then(buildSyncGroupNginxRulesFlow(Collections.singletonList(groupVO.getUuid()))).then(buildWaitForServiceBootUpFlow(groupVO.getUuid(), serviceBootUptime, modelCenter));

        chain.done(new AIModelManagerImpl$65(this, msg, new AsyncBackup[0], groupVO, msg))
                .error(new AIModelManagerImpl$66(this, msg, new AsyncBackup[0], msg)).start();
    }

    /**
     * Deploys a single model service group. The type's factory, if one exists, persists the group
     * and may add flows before and after the deploy steps. The row and its tags, dataset refs and
     * dependency refs are all written before the chain starts. On success the group is Running.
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

        // The request is rehashed into a ModelService so that buildModelServiceYaml can read its
        // fields.
        ModelService modelService = JSONObjectUtil.rehashObject(msg, ModelService.class);

        AIConfigYaml yaml = buildModelServiceYaml(modelServiceInventory, null, modelService, groupVO.getUuid(), null);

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

        // If the mode tag cannot be created, the group row is reloaded and removed, a failed event
        // ends the call, and the chain never starts.
        try {
            createSystemTagFromDeployModelMsg(msg, groupVO.getUuid());
        } catch (Exception e) {
            dbf.remove(dbf.reload(groupVO));
            APIEvent evt = new APIEvent(msg.getId());
            evt.setError(Platform.operr("failed to create system tag to ModelServiceInstanceGroupVO[uuid: %s], because %s", groupVO.getUuid(), e));
            bus.publish(evt);
            return;
        }

        // One link row per dataset uuid, as given. Unlike the dependency list below, these uuids
        // are not de-duplicated.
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
            // distinct() means a group named twice yields only one dependency row.
            msg.getModelServiceGroupUuids().stream().distinct().forEach(modelServiceGroupUuid -> {
                ModelServiceGroupModelServiceRefVO modelServiceGroupModelServiceRefVO = new ModelServiceGroupModelServiceRefVO();
                modelServiceGroupModelServiceRefVO.setUuid(Platform.getUuid());
                modelServiceGroupModelServiceRefVO.setModelServiceInstanceGroupUuid(groupVO.getUuid());
                modelServiceGroupModelServiceRefVO.setDependModelServiceInstanceGroupUuid(modelServiceGroupUuid);
                modelServiceGroupRefs.add(modelServiceGroupModelServiceRefVO);
            });
            dbf.persistCollection(modelServiceGroupRefs);
        }

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("deploy-model-service");
        if (factory != null) {
            // The factory's before-flow runs ahead of the deploy steps. A null return means the
            // type needs no extra step.
            Flow beforeFlow = factory.createBeforeServiceDeployedFlow(msg, groupVO);
            if (beforeFlow != null) {
                chain.then(beforeFlow);
            }
        }

        // The two deploy flows always run, between any factory before-flow and after-flow.
        chain.then(new AIModelManagerImpl$67(this, msg, groupVO)).then(new AIModelManagerImpl$68(this, groupVO, msg));

        if (factory != null) {
            // The after-flow is appended after the deploy steps, so it runs only once the group
            // is deployed.
            Flow afterFlow = factory.createAfterServiceDeployedFlow(groupVO);
            if (afterFlow != null) {
                chain.then(afterFlow);
            }
        }

        // The done handler also gets the factory, along with the group and the message.
        chain.done(new AIModelManagerImpl$69(this, msg, new AsyncBackup[0], factory, groupVO, msg))
                .error(new AIModelManagerImpl$70(this, msg, new AsyncBackup[0], msg)).start();
    }

    /**
     * Connects one model center: sets up its agent, then its ZDFS agent. On success the center's
     * scrape config is written and the center tracked; on failure the reply carries the error.
     */
    public void handle(ConnectModelCenterMsg msg) {
        ModelCenterVO modelCenterVO = dbf.findByUuid(msg.getUuid(), ModelCenterVO.class);
        // A missing center throws instead of replying.
        if (modelCenterVO == null) {
            throw new OperationFailureException(Platform.operr("cannot find model center[uuid: %s]", msg.getUuid()));
        }
        ConnectModelCenterReply reply = new ConnectModelCenterReply();
        ModelStorageBackend backend = new BentoBasedModelStorageBackend(modelCenterVO);

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("connect-model-center-flow-chain");
        chain.then(new AIModelManagerImpl$75(this, modelCenterVO, backend)).then(new AIModelManagerImpl$76(this, modelCenterVO))
                .done(new AIModelManagerImpl$77(this, msg, new AsyncBackup[0], modelCenterVO, msg, reply))
                .error(new AIModelManagerImpl$78(this, msg, new AsyncBackup[0], modelCenterVO, msg, reply)).start();
    }

    /**
     * Persists the new center first so the connect message can be routed by its uuid. The row is
     * removed when connecting fails.
     */
    public void handle(APIAddModelCenterMsg msg) {
        APIAddModelCenterEvent event = new APIAddModelCenterEvent(msg.getId());

        ModelCenterVO modelCenterVO = getModelCenterVO(msg);
        dbf.persist(modelCenterVO);

        ConnectModelCenterMsg amsg = new ConnectModelCenterMsg();
        amsg.setUuid(modelCenterVO.getUuid());
        amsg.setNewAdd(true);
        // The connect is routed to the node that owns the new center's uuid.
        bus.makeTargetServiceIdByResourceUuid(amsg, "ai", modelCenterVO.getUuid());
        bus.send(amsg, new AIModelManagerImpl$79(this, msg, new AsyncBackup[0], modelCenterVO, event));
    }

    void handle(APIGetModelCenterServicesMsg msg) {
        APIGetModelCenterServicesReply reply = new APIGetModelCenterServicesReply();

        // Synchronized because the listServices callbacks of different centers may add at the same
        // time.
        List<ModelCenterServiceInventory> inventories = Collections.synchronizedList(new ArrayList<>());
        List<ModelCenterVO> vos;
        // A non-empty uuid list limits the query. A null or empty list means all centers.
        if (!CollectionUtils.isEmpty(msg.getModelCenterUuids())) {
            vos = Q.New(ModelCenterVO.class).in(ResourceVO_.uuid, msg.getModelCenterUuids()).list();
        } else {
            vos = Q.New(ModelCenterVO.class).list();
        }

        new While<>(vos).each((vo, whileCompletion) -> {
            logger.debug(String.format("collecting model center service for model center: %s", vo.getUuid()));

            ModelStorageBackend backend = new BentoBasedModelStorageBackend(vo);
            backend.listServices(new AIModelManagerImpl$80(this, whileCompletion, new AsyncBackup[0], whileCompletion, inventories));
        }).run(new WhileDoneCompletion(msg) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                // Only the first error reaches the reply. Services from the centers that answered
                // are returned along with it.
                if (!errorCodeList.getCauses().isEmpty()) {
                    reply.setError(errorCodeList.getCauses().get(0));
                }
                reply.setServices(inventories);
                bus.reply(msg, reply);
            }
        });
    }

    static final void handle_aroundBody76(AIModelManagerImpl self, APIUpdateModelCenterMsg msg, JoinPoint point) {
        APIUpdateModelCenterEvent event = new APIUpdateModelCenterEvent(msg.getId());
        // originCopy is a separate load taken before any field is set, and it is handed to the
        // error handler.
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
        // Only a new management IP saves the row at this point. Other changes stay on the object
        // passed to the flows and the done handler.
        if (msg.getManagementIp() != null) {
            modelCenterVO.setManagementIp(msg.getManagementIp());
            self.dbf.updateAndRefresh(modelCenterVO);
        }
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("reload mn nginx");
        chain.then(new AIModelManagerImpl$82(self, msg)).then(new AIModelManagerImpl$83(self, msg, modelCenterVO))
                .done(new AIModelManagerImpl$84(self, msg, new AsyncBackup[0], modelCenterVO, event))
                .error(new AIModelManagerImpl$85(self, msg, new AsyncBackup[0], originCopy, event)).start();
    }

    static final void handle_aroundBody78(AIModelManagerImpl self, APIDeleteModelCenterMsg msg, JoinPoint point) {
        APIDeleteModelCenterEvent event = new APIDeleteModelCenterEvent(msg.getId());
        ModelCenterVO modelCenterVO = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("delete-model-center");
        chain.then(new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                // Deletion is refused while any model still names this center, and nothing is
                // removed then.
                if (Q.New(ModelVO.class).eq(ModelVO_.modelCenterUuid, modelCenterVO.getUuid()).isExists()) {
                    trigger.fail(Platform.operr("Model Center has models, can't delete"));
                    return;
                }
                trigger.next();
            }
        }).then(new AIModelManagerImpl$86(self, modelCenterVO)).then(new AIModelManagerImpl$87(self, modelCenterVO, msg)).done(new FlowDoneHandler(msg) {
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

    static final void handle_aroundBody80(AIModelManagerImpl self, APIAddModelMsg msg, JoinPoint point) {
        APIAddModelEvent event = new APIAddModelEvent(msg.getId());
        AddModelMsg amsg = new AddModelMsg();
        amsg.setApiMessage(msg);
        // Routed by the API class name. The local reply's inventory becomes the event's inventory.
        self.bus.makeTargetServiceIdByResourceUuid(amsg, "ai", msg.getClass().getSimpleName());
        self.bus.send(amsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    event.setSuccess(false);
                    event.setError(reply.getError());
                    self.bus.publish(event);
                    return;
                }
                AddModelReply amr = reply.castReply();
                event.setInventory(amr.getInventory());
                self.bus.publish(event);
            }
        });
    }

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
        // A null or empty classification list leaves the tags untouched. A non-empty list replaces
        // every AI:: tag on the model.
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
                userTagVO.setResourceType(ModelVO.class.getSimpleName());
                userTagVO.setResourceUuid(modelVO.getUuid());
                userTagVO.setUuid(Platform.getUuid());
                userTagVO.setTag(classification);
                userTagVOS.add(userTagVO);
            }
            SQL.New(UserTagVO.class)
                    .like(TagAO_.tag, "AI::%%")
                    .eq(TagAO_.resourceType, ModelVO.class.getSimpleName())
                    .eq(TagAO_.resourceUuid, modelVO.getUuid())
                    .hardDelete();
            // New tags are persisted one by one, after the old ones are deleted.
            userTagVOS.forEach(tag -> self._lambda$24(tag));
        }
        // The field changes are saved after the tags.
        modelVO = self.dbf.updateAndRefresh(modelVO);
        ModelInventory modelInventory = new ModelInventory(modelVO);
        event.setInventory(modelInventory);
        self.bus.publish(event);
    }

    static final void handle_aroundBody84(AIModelManagerImpl self, APIDeleteDatasetsMsg msg, JoinPoint point) {
        APIDeleteDatasetsEvent event = new APIDeleteDatasetsEvent(msg.getId());
        // Per-item steps may finish on different threads, hence the synchronized list. Each
        // per-item step adds its result to this list. The event reports success only when every
        // item succeeded, and it carries every result.
        List<APIBatchRequest.BatchOperationResult<Void>> results = Collections.synchronizedList(new ArrayList<>());
        new While<>(msg.getUuids()).each((datasetUuid, whileCompletion) -> self._lambda$25(results, datasetUuid, whileCompletion))
                .run(new WhileDoneCompletion(msg) {
                    @Override
                    public void done(ErrorCodeList errorCodeList) {
                        event.setSuccess(results.stream().allMatch(APIBatchRequest.BatchOperationResult::isSuccess));
                        event.setResults(results);
                        self.bus.publish(event);
                    }
                });
    }

    static final void handle_aroundBody86(AIModelManagerImpl self, APIDeleteModelsMsg msg, JoinPoint point) {
        APIDeleteModelsEvent event = new APIDeleteModelsEvent(msg.getId());
        // Every model is attempted, whatever earlier ones returned, and each one gets its own
        // result.
        List<APIBatchRequest.BatchOperationResult<Void>> results = Collections.synchronizedList(new ArrayList<>());
        new While<>(msg.getUuids()).each((modelUuid, whileCompletion) -> self._lambda$26(results, modelUuid, whileCompletion))
                .run(new WhileDoneCompletion(msg) {
                    @Override
                    public void done(ErrorCodeList errorCodeList) {
                        // Success only when every per-model deletion succeeded.
                        event.setSuccess(results.stream().allMatch(APIBatchRequest.BatchOperationResult::isSuccess));
                        event.setResults(results);
                        self.bus.publish(event);
                    }
                });
    }

    static final void handle_aroundBody88(AIModelManagerImpl self, APIDeleteModelMsg msg, JoinPoint point) {
        APIDeleteModelEvent event = new APIDeleteModelEvent(msg.getId());
        self.doDeleteModel(msg.getUuid(), new Completion(msg) {
            @Override
            public void success() {
                self.bus.publish(event);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                event.setError(errorCode);
                self.bus.publish(event);
            }
        });
    }

    static final void doDeleteModel_aroundBody90(AIModelManagerImpl self, String modelUuid, Completion completion,
            JoinPoint point) {
        // A model that is already gone counts as deleted.
        ModelVO model = Q.New(ModelVO.class).eq(ResourceVO_.uuid, modelUuid).find();
        if (model == null) {
            completion.success();
            return;
        }

        // The backend first deletes the stored files by version and install path. The rows go only
        // after it succeeds, so a failure keeps them.
        ModelCenterVO center = self.dbf.findByUuid(model.getModelCenterUuid(), ModelCenterVO.class);
        ModelStorageBackend backend = new BentoBasedModelStorageBackend(center);

        backend.deleteModel(model.getVersion(), model.getInstallPath(), new Completion(completion) {
            @Override
            public void success() {
                // the model's bindings to templates go before its row
                SQL.New(ModelServiceRefVO.class).eq(ModelServiceRefVO_.modelUuid, modelUuid).hardDelete();
                SQL.New(ModelVO.class).eq(ResourceVO_.uuid, modelUuid).hardDelete();
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    static final void handle_aroundBody92(AIModelManagerImpl self, APIAddModelServiceMsg msg, JoinPoint point) {
        APIAddModelServiceEvent event = new APIAddModelServiceEvent(msg.getId());
        AddModelServiceMsg amsg = new AddModelServiceMsg();
        amsg.setApiMessage(msg);
        self.bus.makeTargetServiceIdByResourceUuid(amsg, "ai", msg.getClass().getSimpleName());
        self.bus.send(amsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    event.setSuccess(false);
                    event.setError(reply.getError());
                    self.bus.publish(event);
                    return;
                }
                AddModelServiceReply amr = reply.castReply();
                event.setInventory(amr.getInventory());
                self.bus.publish(event);
            }
        });
    }

    static final void handle_aroundBody94(AIModelManagerImpl self, APICloneModelServiceMsg msg, JoinPoint point) {
        APICloneModelServiceEvent event = new APICloneModelServiceEvent(msg.getId());
        // The source is not null-checked. All fields are copied, then the model bindings are
        // cleared, so the clone starts with none.
        ModelServiceVO original = Q.New(ModelServiceVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        ModelServiceVO clone = new ModelServiceVO();
        ObjectUtils.copy(clone, original);
        clone.getModelServiceRefs().clear();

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

        // The clone is stored as non-system, keeps the source's model center, belongs to the
        // caller's account, and has createDate cleared.
        clone.setSystem(false);
        clone.setModelCenterUuid(original.getModelCenterUuid());
        clone.setAccountUuid(msg.getSession().getAccountUuid());
        clone.setCreateDate(null);
        clone = self.dbf.persistAndRefresh(clone);

        List<ModelServiceCpuArchitectureVO> archVOList = new ArrayList<>();
        // For CPU architectures, GPU vendors and images alike, a list in the request replaces the
        // source's. A null list copies the source's rows to the clone.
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
        // Reloaded so that the inventory includes the rows just written.
        ModelServiceVO updatedModelServiceVO = self.dbf.reload(clone);
        ModelServiceInventory modelServiceInventory = new ModelServiceInventory(updatedModelServiceVO);
        event.setInventory(modelServiceInventory);
        self.bus.publish(event);
    }

    static final void handle_aroundBody96(AIModelManagerImpl self, APIUpdateModelServiceMsg msg, JoinPoint point) {
        // Queued with chainSubmit as AIModelManagerImpl$98.
        self.thdf.chainSubmit(new AIModelManagerImpl$98(self, msg, new AsyncBackup[0], msg));
    }

    static final void doUpdateModelService_aroundBody98(AIModelManagerImpl manager, APIUpdateModelServiceMsg msg, ReturnValueCompletion completion, JoinPoint point) {
        // update the model service with every field set in the message
        ModelServiceVO modelServiceVO = Q.New(ModelServiceVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        if (msg.getDescription() != null) {
            modelServiceVO.setDescription(msg.getDescription());
        }
        if (msg.getName() != null) {
            modelServiceVO.setName(msg.getName());
        }
        if (msg.getYaml() != null) {
            modelServiceVO.setYaml(msg.getYaml());
        }
        if (msg.getRequestCpu() != null) {
            modelServiceVO.setRequestCpu(msg.getRequestCpu());
        }
        if (msg.getRequestMemory() != null) {
            modelServiceVO.setRequestMemory(msg.getRequestMemory());
        }
        if (msg.getGpuComputeCapability() != null) {
            modelServiceVO.setGpuComputeCapability(GpuComputeCapability.fromComputeCapability(msg.getGpuComputeCapability()));
        }
        if (msg.getStartCommand() != null) {
            modelServiceVO.setStartCommand(msg.getStartCommand());
        }
        if (msg.getPythonVersion() != null) {
            modelServiceVO.setPythonVersion(msg.getPythonVersion());
        }
        if (msg.getType() != null) {
            modelServiceVO.setType(ModelServiceType.valueOf(msg.getType()));
        }
        if (msg.getSource() != null) {
            modelServiceVO.setSource(ModelServiceSource.fromString(msg.getSource()));
        }
        if (msg.getFramework() != null) {
            modelServiceVO.setFramework(msg.getFramework());
        }
        // The fields are written now: the rows below change by their own statements, and the service
        // is read again after them, so the merges at the end do not carry rows already deleted.
        modelServiceVO = manager.dbf.updateAndRefresh(modelServiceVO);
        
        // Handle CPU architectures update
        if (msg.getCpuArchitectures() != null) {
            // Get existing CPU architectures
            List<ModelServiceCpuArchitectureVO> existingCpuArchitectures = Q.New(ModelServiceCpuArchitectureVO.class)
                    .eq(ModelServiceCpuArchitectureVO_.modelServiceUuid, modelServiceVO.getUuid())
                    .list();
            
            // Convert existing architectures to string list
            List<String> existingCpuArchitectureNames = existingCpuArchitectures.stream()
                    .map(ModelServiceCpuArchitectureVO::getArchitecture)
                    .collect(Collectors.toList());
            
            // Get new CPU architectures from message
            List<String> newCpuArchitectureNames = msg.getCpuArchitectures();
            
            // Calculate architectures to delete (exist in DB but not in new list)
            List<String> toDelete = new ArrayList<>(existingCpuArchitectureNames);
            // Example: stored [x86_64, aarch64] and requested [aarch64, loongarch64] give toDelete
            // [x86_64] and toAdd [loongarch64]. An empty request list deletes every stored one.
            toDelete.removeAll(newCpuArchitectureNames);
            
            // Calculate architectures to add (exist in new list but not in DB)
            List<String> toAdd = new ArrayList<>(newCpuArchitectureNames);
            toAdd.removeAll(existingCpuArchitectureNames);
            
            // Delete removed architectures
            if (!toDelete.isEmpty()) {
                SQL.New(ModelServiceCpuArchitectureVO.class)
                        .eq(ModelServiceCpuArchitectureVO_.modelServiceUuid, modelServiceVO.getUuid())
                        .in(ModelServiceCpuArchitectureVO_.architecture, toDelete)
                        .hardDelete();
            }
            
            // Add new architectures
            for (String architecture : toAdd) {
                ModelServiceCpuArchitectureVO cpuArchitecture = new ModelServiceCpuArchitectureVO();
                cpuArchitecture.setModelServiceUuid(modelServiceVO.getUuid());
                cpuArchitecture.setArchitecture(architecture);
                manager.dbf.persist(cpuArchitecture);
            }
        }
        
        // Handle GPU vendors update
        if (msg.getGpuVendors() != null) {
            // Get existing GPU vendors
            List<ModelServiceGpuVendorVO> existingGpuVendors = Q.New(ModelServiceGpuVendorVO.class)
                    .eq(ModelServiceGpuVendorVO_.modelServiceUuid, modelServiceVO.getUuid())
                    .list();
            
            // Convert existing vendors to string list
            List<String> existingGpuVendorNames = existingGpuVendors.stream()
                    .map(ModelServiceGpuVendorVO::getGpuVendor)
                    .collect(Collectors.toList());
            
            // Get new GPU vendors from message
            List<String> newGpuVendorNames = msg.getGpuVendors();
            
            // Calculate vendors to delete (exist in DB but not in new list)
            List<String> toDelete = new ArrayList<>(existingGpuVendorNames);
            // Vendors use the same set difference as architectures.
            toDelete.removeAll(newGpuVendorNames);
            
            // Calculate vendors to add (exist in new list but not in DB)
            List<String> toAdd = new ArrayList<>(newGpuVendorNames);
            toAdd.removeAll(existingGpuVendorNames);
            
            // Delete removed vendors
            if (!toDelete.isEmpty()) {
                SQL.New(ModelServiceGpuVendorVO.class)
                        .eq(ModelServiceGpuVendorVO_.modelServiceUuid, modelServiceVO.getUuid())
                        .in(ModelServiceGpuVendorVO_.gpuVendor, toDelete)
                        .hardDelete();
            }
            
            // Add new vendors
            for (String vendor : toAdd) {
                ModelServiceGpuVendorVO gpuVendor = new ModelServiceGpuVendorVO();
                gpuVendor.setModelServiceUuid(modelServiceVO.getUuid());
                gpuVendor.setGpuVendor(vendor);
                manager.dbf.persist(gpuVendor);
            }
        }

        modelServiceVO = manager.dbf.reload(modelServiceVO);

        // Update architecture images if provided
        ModelServiceInventory modelServiceInventory;
        // The service update and the image replacement run together in one SQLBatch. The service
        // is then reloaded so that the returned inventory reflects the new image rows.
        if (msg.getArchitectureImages() != null) {
            new AIModelManagerImpl$106(manager, modelServiceVO, msg).execute();
            // Reload modelServiceVO to get updated architecture images
            ModelServiceVO updatedModelServiceVO = manager.dbf.reload(modelServiceVO);
            modelServiceInventory = new ModelServiceInventory(updatedModelServiceVO);
        } else {
            manager.dbf.update(modelServiceVO);
            modelServiceInventory = new ModelServiceInventory(modelServiceVO);
        }
        
        // Convert modelServiceVO to inventory and return
        completion.success(modelServiceInventory);
    }     

    static final void handle_aroundBody100(AIModelManagerImpl manager, APIUpdateModelEvaluationTaskMsg msg, JoinPoint point) {
        APIUpdateModelEvaluationTaskEvent event = new APIUpdateModelEvaluationTaskEvent(msg.getId());
        // The task is not null-checked. Only its name and description can change.
        ModelEvaluationTaskVO task = Q.New(ModelEvaluationTaskVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        if (msg.getName() != null) {
            task.setName(msg.getName());
        }
        if (msg.getDescription() != null) {
            task.setDescription(msg.getDescription());
        }
        task = manager.dbf.updateAndRefresh(task);
        event.setInventory(ModelEvaluationTaskInventory.valueOf(task));
        manager.bus.publish(event);
    }

    static final void handle_aroundBody102(AIModelManagerImpl manager, APIDeleteModelServiceMsg msg, JoinPoint point) {
        APIDeleteModelServiceEvent event = new APIDeleteModelServiceEvent(msg.getId());
        
        // Get model service
        ModelServiceVO modelService = Q.New(ModelServiceVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        
        // Services with an install path were installed from a model center; their files are deleted first
        if (modelService.getInstallPath() == null || modelService.getInstallPath().isEmpty()) {
            // No install path, delete database records directly; the bindings to models and the image rows go first
        SQL.New(ModelServiceRefVO.class).eq(ModelServiceRefVO_.modelServiceUuid, msg.getUuid()).hardDelete();
        SQL.New(ModelServiceImageVO.class).eq(ModelServiceImageVO_.modelServiceUuid, msg.getUuid()).hardDelete();
        // The template row goes through delete(), while the refs and images are hard-deleted.
        SQL.New(ModelServiceVO.class).eq(ResourceVO_.uuid, msg.getUuid()).delete();
        manager.bus.publish(event);
        } else {
            // Model center installed service, delete files from storage backend
            ModelCenterVO center = manager.dbf.findByUuid(modelService.getModelCenterUuid(), ModelCenterVO.class);
            ModelStorageBackend backend = new BentoBasedModelStorageBackend(center);
            // The rows stay when the backend fails to delete the files, and the event then carries
            // the error.
            backend.deleteModelService(modelService.getInstallPath(), new Completion(msg) {
                @Override
                public void success() {
                    SQL.New(ModelServiceRefVO.class).eq(ModelServiceRefVO_.modelServiceUuid, msg.getUuid()).hardDelete();
                    SQL.New(ModelServiceImageVO.class).eq(ModelServiceImageVO_.modelServiceUuid, msg.getUuid()).hardDelete();
                    SQL.New(ModelServiceVO.class).eq(ResourceVO_.uuid, msg.getUuid()).delete();
                    manager.bus.publish(event);
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    event.setError(errorCode);
                    manager.bus.publish(event);
                }
            });
        }
    }

    static final void handle_aroundBody104(AIModelManagerImpl manager, APIUnbindModelFromServiceMsg msg, JoinPoint point) {
        APIUnbindModelFromServiceEvent event = new APIUnbindModelFromServiceEvent(msg.getId());
        
        // Find the existing model service reference
        ModelServiceRefVO ref = Q.New(ModelServiceRefVO.class)
                .eq(ModelServiceRefVO_.modelServiceUuid, msg.getModelServiceUuid())
                .eq(ModelServiceRefVO_.modelUuid, msg.getModelUuid())
                .find();
        
        // Unbinding a pair that is not bound still succeeds and returns the template's inventory.
        if (ref != null) {
            manager.dbf.remove(ref);
        }
        
        event.setInventory(ModelServiceInventory.valueOf(manager.dbf.findByUuid(msg.getModelServiceUuid(), ModelServiceVO.class)));
        manager.bus.publish(event);
    }

    static final void handle_aroundBody106(AIModelManagerImpl manager, APIBindModelToServiceMsg msg, JoinPoint point) {
        APIBindModelToServiceEvent event = new APIBindModelToServiceEvent(msg.getId());
        
        // Check if reference already exists
        ModelServiceRefVO ref = Q.New(ModelServiceRefVO.class)
                .eq(ModelServiceRefVO_.modelServiceUuid, msg.getModelServiceUuid())
                .eq(ModelServiceRefVO_.modelUuid, msg.getModelUuid())
                .find();
        
        // Binding is idempotent, so a repeated bind adds no second row.
        if (ref != null) {
            // Binding already exists, return success
            event.setInventory(ModelServiceInventory.valueOf(manager.dbf.findByUuid(msg.getModelServiceUuid(), ModelServiceVO.class)));
            manager.bus.publish(event);
            return;
        }

        // Create new model service reference
        ref = new ModelServiceRefVO();
        ref.setUuid(Platform.getUuid());
        ref.setModelUuid(msg.getModelUuid());
        ref.setModelServiceUuid(msg.getModelServiceUuid());
        manager.dbf.persist(ref);
        
        event.setInventory(ModelServiceInventory.valueOf(manager.dbf.findByUuid(msg.getModelServiceUuid(), ModelServiceVO.class)));
        manager.bus.publish(event);
    }

    static final void lambda$0_aroundBody124(AIModelManagerImpl manager, List configs, ModelStorageBackend backend, Boolean deleteOld, SyncAINginxConfigurationMsg msg, List unSyncedRules, Integer batchIndex, WhileCompletion whileCompletion, JoinPoint point) {
        // configs are synced in batches of 100
        int batchSize = 100;
        // Example: batchIndex 2 over 250 configs gives subList(200, 250).
        int startIndex = batchIndex * batchSize;
        int endIndex = Math.min(startIndex + batchSize, configs.size());
        List batchConfigs = configs.subList(startIndex, endIndex);

        backend.syncNginxRules(batchConfigs, deleteOld, new ReturnValueCompletion<List<NginxRedirectRule>>(msg) {
            @Override
            public void success(List<NginxRedirectRule> rules) {
                unSyncedRules.addAll(rules);
                whileCompletion.done();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                // A failed batch does not stop the loop. Its error is added to the loop's errors
                // and done() is still called, so later batches run and all failures can be
                // inspected together.
                whileCompletion.addError(errorCode);
                whileCompletion.done();
            }
        });
    }

    static final void lambda$2_aroundBody126(AIModelManagerImpl manager, ModelServiceInstanceGroupVO vo, List results, ModelServiceInstanceVO instance, WhileCompletion whileCompletion, JoinPoint point) {
        ModelServiceBackend backend;
        // Only groups typed VirtualMachine use the VM backend. Every other type, null included,
        // uses Container.
        if (ModelServiceBackendType.VirtualMachine.toString().equals(vo.getType())) {
            backend = backends.get(ModelServiceBackendType.VirtualMachine);
        } else {
            backend = backends.get(ModelServiceBackendType.Container);
        }
        // The instance row is removed and its bundle recorded on success; a failure ends the loop.
        backend.deleteModelServiceInstance(instance, new AIModelManagerImpl$22(manager, whileCompletion, new AsyncBackup[0], instance, results, whileCompletion));
    }

    static final void lambda$6_aroundBody128(AIModelManagerImpl manager, List results, RestartModelServiceGroupMsg rmsg, WhileCompletion whileCompletion, JoinPoint point) {
        APIBatchRequest.BatchOperationResult restartResult = new APIBatchRequest.BatchOperationResult();
        restartResult.setUuid(rmsg.getUuid());
        // The result is recorded as failed before the send, and the reply flips it to success, so
        // every group has a result.
        restartResult.setSuccess(false);
        results.add(restartResult);
        manager.bus.send(rmsg, new CloudBusCallBack(whileCompletion) {
            @Override
            public void run(MessageReply reply) {
                if (reply.isSuccess()) {
                    restartResult.setSuccess(true);
                } else {
                    restartResult.setSuccess(false);
                    restartResult.setErrorCode(reply.getError());
                }
                // done() runs on both outcomes, so one failure never stops the other restarts.
                whileCompletion.done();
            }
        });
    }

    static final void lambda$25_aroundBody134(AIModelManagerImpl manager, List results, String uuid, WhileCompletion whileCompletion, JoinPoint point) {
        APIBatchRequest.BatchOperationResult result = new APIBatchRequest.BatchOperationResult();
        result.setUuid(uuid);
        // Each dataset's result is added in its callback. done() on both paths lets the rest
        // continue.
        manager.doDeleteDataset(uuid, new Completion(whileCompletion) {
            @Override
            public void success() {
                result.setSuccess(true);
                results.add(result);
                whileCompletion.done();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                result.setSuccess(false);
                result.setErrorCode(errorCode);
                results.add(result);
                whileCompletion.done();
            }
        });
    }

    static final void lambda$26_aroundBody136(AIModelManagerImpl manager, List results, String uuid, WhileCompletion whileCompletion, JoinPoint point) {
        APIBatchRequest.BatchOperationResult result = new APIBatchRequest.BatchOperationResult();
        result.setUuid(uuid);
        // The same per-item pattern as datasets: each model's result is added in its callback, and
        // done() runs on both paths.
        manager.doDeleteModel(uuid, new Completion(whileCompletion) {
            @Override
            public void success() {
                result.setSuccess(true);
                results.add(result);
                whileCompletion.done();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                result.setSuccess(false);
                result.setErrorCode(errorCode);
                results.add(result);
                whileCompletion.done();
            }
        });
    }
}
