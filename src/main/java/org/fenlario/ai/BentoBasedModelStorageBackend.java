/*
 * Drives one model center's HTTP agent for a ModelStorageBackend. Each operation builds a Command
 * subclass, posts it as JSON through httpCallAgent to the center's management address plus a fixed
 * path, and maps the Response subclass onto the caller's completion. A failed post marks the
 * center Disconnected unless the caller opts out, and a reply with success false becomes an
 * operation error. Upload operations run a ten-second progress poller beside the upload call and
 * cancel it on either outcome. Separately, managementNodeReady starts one process-wide periodic
 * refresh whose service status fills a static cache that listServices reads, while the Zdfs
 * helpers turn monitoring datapoints into a service summary.
 */
package org.fenlario.ai;

import com.google.common.base.Strings;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.logging.log4j.ThreadContext;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.aspectj.AbstractDependencyInjectionAspect;
import org.springframework.beans.factory.aspectj.AnnotationBeanConfigurerAspect;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelCenterStatus;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelCenterVO_;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.ArchitectureImageMapping;
import org.fenlario.ai.message.ModelCenterServiceInventory;
import org.fenlario.ai.message.ModelCenterStorageType;
import org.fenlario.ai.message.StorageCapacity;
import org.fenlario.core.Platform;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.defer.Deferred;
import org.fenlario.core.thread.PeriodicTask;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.core.timeout.ApiTimeoutManager;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.header.Constants;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.rest.JsonAsyncRESTCallback;
import org.fenlario.header.rest.RESTFacade;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.zdfs.ZdfsMetaDataHelper;
import org.fenlario.zwatch.ZWatchManager;
import org.fenlario.zwatch.api.GetMetricDataMsg;
import org.fenlario.zwatch.datatype.Datapoint;
import org.fenlario.zwatch.datatype.Label;
import org.fenlario.zwatch.datatype.Namespace;
import org.fenlario.zwatch.datatype.metric.Metric;
import org.fenlario.zwatch.namespace.ZdfsNamespace;

import static org.fenlario.core.Platform.operr;
import static org.fenlario.core.progress.ProgressReportService.reportProgress;

/**
 * Lets Spring autowire the fields below by type even into instances created with new; with
 * preConstruction the injection happens before the constructor body runs.
 */
@Configurable(preConstruction = true,autowire = Autowire.BY_TYPE)
public class BentoBasedModelStorageBackend extends ModelStorageBackend implements ManagementNodeReadyExtensionPoint {
    /**
     * Static because the static cache's removal listener logs through it, outside any instance.
     */
    static final CLogger logger = Utils.getLogger(BentoBasedModelStorageBackend.class);
    /**
     * Carries every agent call, through asyncJsonPost in httpCallAgent.
     */
    @Autowired
    private RESTFacade restf;
    /**
     * Schedules both the per-upload progress pollers and the process-wide status refresh task.
     */
    @Autowired
    private ThreadFacade thdf;
    /**
     * Supplies timeoutInSeconds for model and model-service uploads, so the agent gets the same
     * limit as the API call.
     */
    @Autowired
    ApiTimeoutManager apiTimeoutManager;
    /**
     * Answers the Zdfs metric queries built by prepareZdfsMetricDataMsgs.
     */
    @Autowired
    ZWatchManager zWatchManager;

    /**
     * Holds the latest service status per model center uuid, filled only by
     * doUpdateModelCenterServiceStatus and read by listServices. Entries drop five minutes after
     * their last write, so a center whose refresh keeps failing disappears instead of
     * showing stale data forever. Only expiry is logged; replacements by put are silent.
     */
    static final Cache<String, ModelCenterServiceInventory> serviceStatusCache =
            CacheBuilder.newBuilder()
                    .expireAfterWrite(5, TimeUnit.MINUTES)
                    .removalListener((RemovalListener<String, ModelCenterServiceInventory>) notification -> {
                        if (notification.getCause() == RemovalCause.EXPIRED) {
                            logger.debug(String.format("ModelCenter service status cache expired, key: %s", notification.getKey()));
                        }
                    })
                    .build();


    public BentoBasedModelStorageBackend(ModelCenterVO vo) {
        super(vo);
        // @Configurable dependency injection, as AspectJ weaves it into a constructor, so that a
        // backend made with new gets restf, thdf, apiTimeoutManager and zWatchManager.
        ((AbstractDependencyInjectionAspect) AnnotationBeanConfigurerAspect.aspectOf())
                .ajc$before$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$1$e854fa65(this);
    }

    /**
     * Unlike the constructor above, it passes no center record to the superclass.
     */
    public BentoBasedModelStorageBackend() {

    }

    /**
     * Empty base for every request body; httpCallAgent accepts any subclass and posts its public
     * fields as JSON, while listModels posts null instead.
     */
    public static class Command {
    }

    /**
     * Shared reply fields. success starts as true, so a reply whose JSON omits it counts as
     * success; httpCallAgent fails the call with error as its message only when success arrives
     * false. capacity holds per-storage-type usage keyed by ModelCenterStorageType names, the
     * shape the static getters below read.
     */
    public static class Response {
        public String error;
        public boolean success = true;
        public Map<String, StorageCapacity> capacity;
    }

    /**
     * proxy goes out under its own name and noProxy as "no_proxy"; setup leaves both null when the
     * spec has no proxy.
     */
    public static class ConfigUpdateCmd extends Command {
        public String proxy;
        @SerializedName("no_proxy")
        public String noProxy;
    }

    public static final String CONFIG_SET = "/config/update";

    public static class ConfigUpdateResponse extends Response {
    }

    /**
     * randomUuid is a fresh uuid that the agent must send back unchanged for echo to succeed.
     */
    public static class EchoCmd extends Command {
        public String randomUuid;
    }

    public static class EchoResponse extends Response {
        public String randomUuid;
    }

    public static final String ECHO = "/echo";

    /**
     * Pushes the spec's proxy settings to the agent; a spec without a proxy still sends the
     * command, just with both fields null.
     */
    @Override
    void setup(ModelCenterSpec spec, Completion completion) {
        ConfigUpdateCmd cmd = new ConfigUpdateCmd();
        if (spec.getProxy() != null) {
            cmd.proxy = spec.getProxy().proxy;
            cmd.noProxy = spec.getProxy().noProxy;
        }

        httpCallAgent(CONFIG_SET, cmd, ConfigUpdateResponse.class, new ReturnValueCompletion<ConfigUpdateResponse>(completion) {
            @Override
            public void success(ConfigUpdateResponse returnValue) {
                // The reply body is ignored; reaching here means the post worked and success was
                // not false.
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    public static final String UPLOAD_MODEL = "/models/upload";
    public static final String UPLOAD_MODEL_PROGRESS = "/models/upload/progress";
    public static final String DELETE_MODEL = "/models/delete";
    public static final String LIST_MODELS = "/models/list";
    public static final String PING = "/model-center/ping";

    /**
     * uuid also serves as the task id that submitProgressTask polls, so the agent must key upload
     * progress by this same resource uuid.
     */
    public static class UploadModelCmd extends Command {
        public String url;
        public String uuid;
        public String token;
        public long timeoutInSeconds;
    }

    /**
     * Set to the uuid given to submitProgressTask, which matches the uuid sent in the upload
     * command.
     */
    public static class ModelUploadProgressCmd extends Command {
        public String taskUuid;
    }

    public static class UploadModelResponse extends Response {
        public String tag;
        public String pipeline_tag;
        public String size;
        public String module;
        public String creation_time;
        public String installPath;
        public String introduction;
        public String modelId;
    }

    /**
     * Sent on to reportProgress as its decimal string, for example 42 becomes "42".
     */
    public static class UploadProgressResponse extends Response {
        public int progress;
    }

    public static class DeleteModelCmd extends Command {
        public String uuid;
        public String installPath;
    }

    /**
     * Built only by deserialisation, hence the private constructor; models stays null if the reply
     * omits it, and listModels passes that on as is.
     */
    static class ListModelResponse extends Response {
        public List<BentoModel> models;

        private ListModelResponse() {
        }
    }

    public static class PingCmd extends Command {

    }

    public static class PingResponse extends Response {

    }


    public static final String UPLOAD_DATASET = "/datasets/upload";
    public static final String DELETE_DATASET = "/datasets/delete";

    public static class UploadDatasetCmd extends Command {
        public String uuid;
        public String url;
        public String token;
    }

    public static class UploadDatasetResponse extends Response {
        public long size;
        public String installPath;
    }

    public static class DeleteDatasetCmd extends Command {
        public String uuid;
    }

    public static class DeleteDatasetResponse extends Response {
    }

    public static final String UPLOAD_MODEL_SERVICE = "/services/upload";
    public static final String UPLOAD_MODEL_SERVICE_PROGRESS = "/services/upload/progress";

    /**
     * Reuses url, uuid and timeoutInSeconds from UploadModelCmd; addModelService leaves token
     * unset and fills dockerImage per architecture and repository from the center's
     * containerRegistry.
     */
    public static class UploadModelServiceCmd extends UploadModelCmd {
        public String dockerImage;
        public String source;
        public String repository;
    }

    public static class UploadModelServiceResponse extends Response {
        public String installPath;
        public String creation_time;
        public String readme;
        public long size;
    }

    public static final String DELETE_MODEL_SERVICE = "/services/delete";

    /**
     * deleteModelService sets only installPath, so uuid goes out null.
     */
    public static class DeleteModelServiceCmd extends Command {
        public String uuid;
        public String installPath;
    }

    public static final String CREATE_NGINX_RULE = "/nginx/rules/create";
    public static final String DELETE_NGINX_RULE = "/nginx/rules/delete";
    public static final String SYNC_NGINX_RULE = "/nginx/rules/sync";

    public static class CreateNginxRuleCmd extends Command {
        public String destUrl;
        public String uuid;
        public String jupyterUrl;
    }

    /**
     * Same fields as the create command; deleteNginxRule leaves jupyterUrl null.
     */
    public static class DeleteNginxRuleCmd extends CreateNginxRuleCmd {
    }

    /**
     * dryRun is boxed so that a null from the caller passes through to the agent unchanged.
     */
    public static class SyncNginxRulesCmd extends Command {
        public List<NginxRedirectRule> nginxRedirectRules = new ArrayList<>();
        public Boolean dryRun;
    }

    /**
     * Starts empty, but the field can still arrive null, which syncNginxRules turns into an empty
     * list.
     */
    public static class SyncNginxRuleResponse extends Response {
        public List<NginxRedirectRule> unSyncedRules = new ArrayList<>();
    }

    /**
     * Checks that the agent really processed this request: success needs the reply's randomUuid to
     * equal the one just sent. A reply without the field yields null and fails the same way, even
     * though the HTTP call itself succeeded.
     */
    @Override
    void echo(Completion completion) {
        EchoCmd cmd = new EchoCmd();
        cmd.randomUuid = Platform.getUuid();
        httpCallAgent(ECHO, cmd, EchoResponse.class, new ReturnValueCompletion<EchoResponse>(completion) {
            @Override
            public void success(EchoResponse returnValue) {
                if (!Objects.equals(returnValue.randomUuid, cmd.randomUuid)) {
                    completion.fail(operr("fail to get correct response from ModelCenter[uuid:%s]", getSelf().getUuid()));
                    return;
                }
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    /**
     * The command is empty; only reaching the agent and a success flag that is not false matter. A
     * transport failure also marks the center Disconnected through httpCallAgent.
     */
    @Override
    void ping(Completion completion) {
        PingCmd cmd = new PingCmd();

        httpCallAgent(PING, cmd, PingResponse.class, new ReturnValueCompletion<PingResponse>(completion) {
            @Override
            public void success(PingResponse returnValue) {
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    /**
     * Starts the progress poller before posting the upload so polls cover the whole transfer. Both
     * outcomes cancel it with cancel(false), which stops later polls without interrupting one
     * already running.
     */
    @Override
    void addDataset(DatasetVO dataset, String token, ReturnValueCompletion<UploadDatasetResponse> completion) {
        UploadDatasetCmd cmd = new UploadDatasetCmd();
        cmd.url = dataset.getUrl();
        cmd.uuid = dataset.getUuid();
        cmd.token = token;

        // The API id is read here, on the calling thread, because the poller runs on another
        // thread whose ThreadContext lacks it.
        Future progressTask = submitProgressTask(cmd.uuid,
                ThreadContext.get(Constants.THREAD_CONTEXT_API),
                "add-dataset",
                UPLOAD_MODEL_PROGRESS);
        httpCallAgent(UPLOAD_DATASET, cmd, UploadDatasetResponse.class, new ReturnValueCompletion<UploadDatasetResponse>(completion) {
            @Override
            public void success(UploadDatasetResponse returnValue) {
                progressTask.cancel(false);
                completion.success(returnValue);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                progressTask.cancel(false);
                completion.fail(errorCode);
            }
        });
    }

    @Override
    void deleteDataset(String datasetUuid, Completion completion) {
        DeleteDatasetCmd cmd = new DeleteDatasetCmd();
        cmd.uuid = datasetUuid;

        httpCallAgent(DELETE_DATASET, cmd, DeleteDatasetResponse.class, new ReturnValueCompletion<DeleteDatasetResponse>(completion) {
            @Override
            public void success(DeleteDatasetResponse returnValue) {
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    /**
     * Schedules a poll every 10 seconds that posts the uuid to progressPath and reports the
     * percentage; the caller owns the returned Future and must cancel it, or polling goes on. For
     * example, an upload lasting 35 seconds sees about three or four polls. The task name is
     * always "upload-model-progress-" plus uuid, whatever taskName is.
     */
    Future<Void> submitProgressTask(String uuid, String apiId, String taskName, String progressPath) {
        Future task = thdf.submitPeriodicTask(new PeriodicTask() {
            @Override
            public TimeUnit getTimeUnit() {
                return TimeUnit.SECONDS;
            }

            @Override
            public long getInterval() {
                return 10;
            }

            @Override
            public String getName() {
                return "upload-model-progress-" + uuid;
            }

            @Override
            public void run() {
                ModelUploadProgressCmd progressCmd = new ModelUploadProgressCmd();
                progressCmd.taskUuid = uuid;

                // polling the progress must not change the model center status
                httpCallAgent(progressPath, progressCmd, UploadProgressResponse.class, false, new ReturnValueCompletion<UploadProgressResponse>(null) {
                    @Override
                    public void success(UploadProgressResponse ret) {
                        // Restores the caller's API id and task name in this thread's
                        // ThreadContext before reportProgress runs, so the percentage is reported
                        // under that API.
                        ThreadContext.put(Constants.THREAD_CONTEXT_API, apiId);
                        ThreadContext.put(Constants.THREAD_CONTEXT_TASK_NAME, taskName);
                        reportProgress(String.valueOf(ret.progress));
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        // A failed poll is only logged; the periodic task keeps running and the
                        // upload itself is unaffected.
                        logger.warn(String.format("failed to get %s progress: %s", taskName, errorCode));
                    }
                });
            }
        });

        return task;
    }

    @Override
    @Deferred
    void addModel(APIAddModelMsg msg, ReturnValueCompletion<UploadModelResponse> completion) {
        UploadModelCmd cmd = new UploadModelCmd();
        // The message's installPath is the source the agent fetches from, sent as url.
        cmd.url = msg.getInstallPath();
        cmd.uuid = msg.getResourceUuid();
        cmd.token = msg.getToken();
        cmd.timeoutInSeconds = apiTimeoutManager.getTimeoutSeconds();

        Future progressTask = submitProgressTask(cmd.uuid,
                ThreadContext.get(Constants.THREAD_CONTEXT_API),
                "add-model",
                UPLOAD_MODEL_PROGRESS);
        httpCallAgent(UPLOAD_MODEL, cmd, UploadModelResponse.class, new ReturnValueCompletion<UploadModelResponse>(completion) {
            @Override
            public void success(UploadModelResponse returnValue) {
                progressTask.cancel(false);
                completion.success(returnValue);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                progressTask.cancel(false);
                completion.fail(errorCode);
            }
        });
    }

    /**
     * Deletes a model on the agent; installPath is optional and is stripped of its scheme before
     * sending.
     */
    @Override
    void deleteModel(String modelUuid, String installPath, Completion completion) {
        DeleteModelCmd cmd = new DeleteModelCmd();
        cmd.uuid = modelUuid;
        if (!Strings.isNullOrEmpty(installPath)) {
            cmd.installPath = installPath.replace("file://", "");
        }

        httpCallAgent(DELETE_MODEL, cmd, Response.class, new ReturnValueCompletion<Response>(completion) {
            @Override
            public void success(Response returnValue) {
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    /**
     * Posts no command body and hands back the reply's models list unchanged, null included.
     */
    @Override
    void listModels(ReturnValueCompletion<List<BentoModel>> completion) {
        httpCallAgent(LIST_MODELS, null, ListModelResponse.class, new ReturnValueCompletion<ListModelResponse>(completion) {
            @Override
            public void success(ListModelResponse returnValue) {
                completion.success(returnValue.models);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    /**
     * Uploads one service image per architecture, one after another in a flow chain, collecting
     * each reply in order. The first failure stops the remaining uploads and fails the whole call;
     * NoRollbackFlow means images already uploaded stay on the agent.
     */
    @Override
    @Deferred
    void addModelService(APIAddModelServiceMsg msg, ReturnValueCompletion<List<UploadModelServiceResponse>> completion) {
        // Read once before any upload and shared by all flows; it is null if the center has no
        // registry set.
        String repository = Q.New(ModelCenterVO.class)
                .select(ModelCenterVO_.containerRegistry)
                .eq(ResourceVO_.uuid, msg.getModelCenterUuid())
                .findValue();

        // Synchronized because the agent callbacks that add replies may run on threads other than
        // this one.
        List<UploadModelServiceResponse> responses = Collections.synchronizedList(new ArrayList<>());
        // One poller covers the whole chain, keyed by the resource uuid, and is cancelled in the
        // done or error handler.
        Future progressTask = submitProgressTask(msg.getResourceUuid(),
                ThreadContext.get(Constants.THREAD_CONTEXT_API),
                "add-model-service",
                UPLOAD_MODEL_SERVICE_PROGRESS);

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName(String.format("add-model-service-%s", msg.getResourceUuid()));
        for (ArchitectureImageMapping imageMapping : msg.getArchitectureImages()) {
            chain.then(new NoRollbackFlow() {
                @Override
                public void run(FlowTrigger trigger, Map data) {
                    UploadModelServiceCmd cmd = new UploadModelServiceCmd();
                    cmd.url = imageMapping.getImageUrl();
                    cmd.uuid = msg.getResourceUuid();
                    cmd.timeoutInSeconds = apiTimeoutManager.getTimeoutSeconds();
                    cmd.source = msg.getSource();
                    cmd.repository = repository;
                    cmd.dockerImage = imageMapping.getDockerImage();

                    // The trigger is the parent completion, so the reply moves the chain to the
                    // next image or into its error handler.
                    httpCallAgent(UPLOAD_MODEL_SERVICE, cmd, UploadModelServiceResponse.class, new ReturnValueCompletion<UploadModelServiceResponse>(trigger) {
                        @Override
                        public void success(UploadModelServiceResponse returnValue) {
                            responses.add(returnValue);
                            trigger.next();
                        }

                        @Override
                        public void fail(ErrorCode errorCode) {
                            trigger.fail(errorCode);
                        }
                    });
                }
            });
        }

        chain.done(new FlowDoneHandler(completion) {
            @Override
            public void handle(Map data) {
                progressTask.cancel(false);
                // Replies arrive in architecture order, since each flow starts only after the
                // previous one calls next.
                completion.success(responses);
            }
        }).error(new FlowErrorHandler(completion) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                progressTask.cancel(false);
                completion.fail(errCode);
            }
        }).start();
    }

    @Override
    void deleteModelService(String installPath, Completion completion) {
        DeleteModelServiceCmd cmd = new DeleteModelServiceCmd();
        cmd.installPath = installPath;

        httpCallAgent(DELETE_MODEL_SERVICE, cmd, Response.class, new ReturnValueCompletion<Response>(completion) {
            @Override
            public void success(Response returnValue) {
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    @Override
    void createNginxRule(String uuid, String destUrl, String jupyterUrl, Completion completion) {
        CreateNginxRuleCmd cmd = new CreateNginxRuleCmd();
        cmd.destUrl = destUrl;
        cmd.uuid = uuid;
        cmd.jupyterUrl = jupyterUrl;

        httpCallAgent(CREATE_NGINX_RULE, cmd, Response.class, new ReturnValueCompletion<Response>(completion) {
            @Override
            public void success(Response returnValue) {
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    @Override
    void deleteNginxRule(String uuid, String destUrl, Completion completion) {
        DeleteNginxRuleCmd cmd = new DeleteNginxRuleCmd();
        cmd.destUrl = destUrl;
        cmd.uuid = uuid;

        httpCallAgent(DELETE_NGINX_RULE, cmd, Response.class, new ReturnValueCompletion<Response>(completion) {
            @Override
            public void success(Response returnValue) {
                completion.success();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    @Override
    void syncNginxRules(List<NginxRedirectRule> nginxRedirectRules, Boolean dryRun, ReturnValueCompletion<List<NginxRedirectRule>> completion) {
        SyncNginxRulesCmd cmd = new SyncNginxRulesCmd();
        cmd.nginxRedirectRules = nginxRedirectRules;
        cmd.dryRun = dryRun;

        httpCallAgent(SYNC_NGINX_RULE, cmd, SyncNginxRuleResponse.class, new ReturnValueCompletion<SyncNginxRuleResponse>(completion) {
            @Override
            public void success(SyncNginxRuleResponse returnValue) {
                // A null list in the reply counts as no unsynced rules, so the caller never
                // receives null.
                if (returnValue.unSyncedRules != null) {
                    completion.success(returnValue.unSyncedRules);
                } else {
                    completion.success(new ArrayList<>());
                }
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    /**
     * Never contacts the agent: returns the cached inventory for this center's uuid, or null
     * through success on a miss. Callers must handle that null, which shows up whenever no refresh
     * has stored a status within the last five minutes.
     */
    @Override
    void listServices(ReturnValueCompletion<ModelCenterServiceInventory> completion) {
        ModelCenterServiceInventory service = serviceStatusCache.getIfPresent(getSelf().getUuid());
        // The check avoids serialising the cached inventory to JSON when trace logging is off.
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("get service status of model center [uuid: %s] from cache", getSelf().getUuid()));
            logger.trace(String.format("model center service status cache: %s", JSONObjectUtil.toJsonString(service)));
        }

        if (service != null) {
            completion.success(service);
            return;
        }

        completion.success(null);
    }

    private String buildBaseUrl() {
        return String.format("http://%s:%s", getSelf().getManagementIp(), getSelf().getManagementPort());
    }

    /**
     * Queries every metric of the first namespace registered under the Zdfs name, filtered to this
     * zdfs uuid, and relays the datapoint map keyed by metric name.
     */
    private void getZdfsMetrics(String zdfsUuid, ReturnValueCompletion<Map<String, List<Datapoint>>> completion) {
        Namespace namespace = Namespace.namespaces.get(Namespace.zstackNamespaceName("Zdfs")).get(0);
        List<Metric> metrics = namespace.getMetrics();
        List<GetMetricDataMsg> msgs = prepareZdfsMetricDataMsgs(metrics, zdfsUuid);
        zWatchManager.getMetricData(msgs, new ReturnValueCompletion<Map<String, List<Datapoint>>>(null) {
            @Override
            public void success(Map<String, List<Datapoint>> ret) {
                completion.success(ret);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    /**
     * Builds one GetMetricDataMsg per metric, each with the same single label tying the query to
     * the zdfs uuid and an offset of 1 ahead of the current time.
     */
    private List<GetMetricDataMsg> prepareZdfsMetricDataMsgs(List<Metric> metrics, String zdfsUuid) {
        String label = String.format("%s%s%s", ZdfsNamespace.LabelNames.UUID, Label.Operator.Equal, zdfsUuid);
        return metrics.stream().map(metric -> {
            GetMetricDataMsg msg = new GetMetricDataMsg();
            msg.setNamespace(Namespace.zstackNamespaceName("Zdfs"));
            msg.setMetricName(metric.getName());
            msg.setOffsetAheadOfCurrentTime(1L);
            msg.setLabels(Collections.singletonList(label));
            return msg;
        }).collect(Collectors.toList());
    }

    /**
     * Returns null when no metric returned any datapoint. Otherwise the counts come from the first
     * datapoint of their metrics, and one MetaServerService is added per normal port in the Redis
     * URL. Each server is filled from datapoints whose INSTANCE label equals its port; for
     * example, with ports p1 and p2 and instance info only for p1, the p2 entry keeps just its
     * url. The service uuid is the model center's uuid.
     */
    final ModelCenterServiceInventory.ZdfsService buildZdfsService(ModelCenterVO mc, Map<String, List<Datapoint>> dpMap) {
        ModelCenterServiceInventory.ZdfsService zdfsService = new ModelCenterServiceInventory.ZdfsService();
        zdfsService.setUuid(mc.getUuid());

        // This mutates the caller's map, dropping metrics with empty lists so the containsKey
        // checks below mean "has data".
        dpMap.entrySet().removeIf(e -> e.getValue().isEmpty());

        if (dpMap.isEmpty()) {
            return null;
        }

        if (dpMap.containsKey(ZdfsNamespace.MetadataServerSlaveCount.getName())) {
            zdfsService.setSlaveCount(dpMap.get(ZdfsNamespace.MetadataServerSlaveCount.getName()).get(0).getValue().intValue());
        }

        if (dpMap.containsKey(ZdfsNamespace.MetadataServerSentinelCount.getName())) {
            zdfsService.setSentinelCount(dpMap.get(ZdfsNamespace.MetadataServerSentinelCount.getName()).get(0).getValue().intValue());
        }

        ZdfsMetaDataHelper.RedisPortLists ports = ZdfsMetaDataHelper.parseRedisUrl(mc.getZdfs().getUrl());
        for (String port: ports.getNormalPorts()) {
            ModelCenterServiceInventory.MetaServerService server = new ModelCenterServiceInventory.MetaServerService();
            server.setUrl(port);
            zdfsService.addMetaServer(server);

            // The server is already added, so without instance info it keeps only its url.
            if (!dpMap.containsKey(ZdfsNamespace.MetadataServerInstanceInfo.getName())) {
                continue;
            }

            List<Datapoint> dps = dpMap.get(ZdfsNamespace.MetadataServerInstanceInfo.getName());
            Optional<Datapoint> optional = dps.stream()
                    .filter(v -> v.getLabels().get(ZdfsNamespace.LabelNames.INSTANCE.name()).equals(port)).findFirst();

            if (!optional.isPresent()) {
                continue;
            }

            Datapoint dp = optional.get();
            // Equal to the port by the filter above, so the metric lookups below match on the same
            // instance label.
            server.setUrl(dp.getLabels().get(ZdfsNamespace.LabelNames.INSTANCE.name()));
            server.setRole(dp.getLabels().get(ZdfsNamespace.LabelNames.ROLE.name()));
            server.setVersion(dp.getLabels().get(ZdfsNamespace.LabelNames.VERSION.name()));

            if (dpMap.containsKey(ZdfsNamespace.MetadataServerMemoryUsedCapacityInBytes.getName())) {
                Optional<Datapoint> dpOpt = dpMap.get(ZdfsNamespace.MetadataServerMemoryUsedCapacityInBytes.getName())
                        .stream()
                        .filter(v -> v.getLabels().get(ZdfsNamespace.LabelNames.INSTANCE.name()).equals(server.getUrl()))
                        .findFirst();
                dpOpt.ifPresent(datapoint -> server.setUsedMemoryInBytes(datapoint.getValue().longValue()));
            }

            if (dpMap.containsKey(ZdfsNamespace.MetadataServerMaxMemoryInBytes.getName())) {
                Optional<Datapoint> dpOpt = dpMap.get(ZdfsNamespace.MetadataServerMaxMemoryInBytes.getName())
                        .stream()
                        .filter(v -> v.getLabels().get(ZdfsNamespace.LabelNames.INSTANCE.name()).equals(server.getUrl()))
                        .findFirst();
                dpOpt.ifPresent(datapoint -> server.setMaxMemoryInBytes(datapoint.getValue().longValue()));
            }

            if (dpMap.containsKey(ZdfsNamespace.MetadataServerConnectClients.getName())) {
                Optional<Datapoint> dpOpt = dpMap.get(ZdfsNamespace.MetadataServerConnectClients.getName())
                        .stream()
                        .filter(v -> v.getLabels().get(ZdfsNamespace.LabelNames.INSTANCE.name()).equals(server.getUrl()))
                        .findFirst();
                dpOpt.ifPresent(datapoint -> server.setConnectedClients(datapoint.getValue().longValue()));
            }

            if (dpMap.containsKey(ZdfsNamespace.MetadataServerMaxClients.getName())) {
                Optional<Datapoint> dpOpt = dpMap.get(ZdfsNamespace.MetadataServerMaxClients.getName())
                        .stream()
                        .filter(v -> v.getLabels().get(ZdfsNamespace.LabelNames.INSTANCE.name()).equals(server.getUrl()))
                        .findFirst();
                dpOpt.ifPresent(datapoint -> server.setMaxClients(datapoint.getValue().longValue()));
            }

            if (dpMap.containsKey(ZdfsNamespace.MetadataServerUp.getName())) {
                Optional<Datapoint> dpOpt = dpMap.get(ZdfsNamespace.MetadataServerUp.getName())
                        .stream()
                        .filter(v -> v.getLabels().get(ZdfsNamespace.LabelNames.INSTANCE.name()).equals(server.getUrl()))
                        .findFirst();
                // Only an exact 1.0 counts as up; 0.0, 0.5 or any other value gives false.
                dpOpt.ifPresent(datapoint -> server.setUp(datapoint.getValue().doubleValue() == 1));
            }

            if (dpMap.containsKey(ZdfsNamespace.MetadataServerReplLagBytes.getName())) {
                Optional<Datapoint> dpOpt = dpMap.get(ZdfsNamespace.MetadataServerReplLagBytes.getName())
                        .stream()
                        .filter(v -> v.getLabels().get(ZdfsNamespace.LabelNames.INSTANCE.name()).equals(server.getUrl()))
                        .findFirst();
                dpOpt.ifPresent(datapoint -> server.setReplLagBytes(datapoint.getValue().longValue()));
            }

            if (dpMap.containsKey(ZdfsNamespace.MetadataServerMasterSyncInProgress.getName())) {
                Optional<Datapoint> dpOpt = dpMap.get(ZdfsNamespace.MetadataServerMasterSyncInProgress.getName())
                        .stream()
                        .filter(v -> v.getLabels().get(ZdfsNamespace.LabelNames.INSTANCE.name()).equals(server.getUrl()))
                        .findFirst();
                // Same rule as the up flag: only 1.0 means a sync is in progress.
                dpOpt.ifPresent(datapoint -> server.setSyncInProgress(datapoint.getValue().doubleValue() == 1));
            }
        }

        return zdfsService;
    }

    /**
     * A missing center or a center without zdfs is reported as success with null, not as a
     * failure; only a failed metric query fails.
     */
    void getZdfs(String mcUuid, ReturnValueCompletion<ModelCenterServiceInventory.ZdfsService> completion) {
        ModelCenterVO mc = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, mcUuid).find();
        if (mc == null || mc.getZdfs() == null) {
            completion.success(null);
            return;
        }

        getZdfsMetrics(mc.getZdfs().getUuid(), new ReturnValueCompletion<Map<String, List<Datapoint>>>(null) {
            @Override
            public void success(Map<String, List<Datapoint>> ret) {
                completion.success(buildZdfsService(mc, ret));
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    /**
     * Called by each tick of the periodic task; it builds a fresh share flow chain named
     * "update-model-center-service" with a single flow and starts it.
     */
    private void doUpdateModelCenterServiceStatus() {
        FlowChain chain = FlowChainBuilder.newShareFlowChain();
        chain.setName("update-model-center-service");
        chain.then(new BentoBasedModelStorageBackend$5(this)).start();
    }

    /**
     * Defaults statusUpdate to true, so a transport failure marks the center Disconnected.
     */
    private <T extends Response> void httpCallAgent(String path, Command cmd, Class<T> returnClass, ReturnValueCompletion<T> completion) {
        httpCallAgent(path, cmd, returnClass, true, completion);
    }

    /**
     * Transport failures set the center Disconnected first, when statusUpdate is true, and then
     * fail the completion, so callers already see the new status. A reply with success false fails
     * with the agent's error text and leaves the status untouched.
     */
    private <T extends Response> void httpCallAgent(String path, Command cmd, Class<T> returnClass, boolean statusUpdate, ReturnValueCompletion<T> completion) {
        String url = buildBaseUrl() + path;
        restf.asyncJsonPost(url, cmd, new JsonAsyncRESTCallback<T>(completion) {
            @Override
            public void fail(ErrorCode err) {
                if (statusUpdate) {
                    updateModelCenterStatus(ModelCenterStatus.Disconnected);
                }

                completion.fail(err);
            }

            @Override
            public void success(T ret) {
                if (!ret.success) {
                    completion.fail(operr("%s", ret.error));
                    return;
                }

                // The woven callback's success: the completion, then Connected (when statusUpdate),
                // then the reported used sizes into the center's ModelCenterCapacityVO row.
                new BentoBasedModelStorageBackend$6(BentoBasedModelStorageBackend.this, completion, new AsyncBackup[0],
                        completion, statusUpdate, returnClass).success(ret);
            }

            @Override
            public Class<T> getReturnClass() {
                return returnClass;
            }
        });
    }

    /**
     * The getters below read one or more storage types from the agent's capacity map. A missing
     * type counts as 0, and so does a null capacity.
     */
    static long getModelStorage(Map<String, StorageCapacity> capacity) {
        StorageCapacity desc = capacity.get(ModelCenterStorageType.MODELS.name);
        if (desc == null) {
            return 0;
        }

        return desc.getCapacity() != null ? desc.getCapacity() : 0;
    }

    static long getDatasetStorage(Map<String, StorageCapacity> capacity) {
        StorageCapacity desc = capacity.get(ModelCenterStorageType.DATASETS.name);
        if (desc == null) {
            return 0;
        }

        return desc.getCapacity() != null ? desc.getCapacity() : 0;
    }

    /**
     * Adds upload, download and docker system usage, each missing entry counting as 0; for example
     * upload 100, no download and docker system 50 give 150.
     */
    static long getModelCenterCachedStorage(Map<String, StorageCapacity> capacity) {
        StorageCapacity upload = capacity.get(ModelCenterStorageType.UPLOAD.name);
        StorageCapacity download = capacity.get(ModelCenterStorageType.DOWNLOAD.name);
        StorageCapacity dockerSystem = capacity.get(ModelCenterStorageType.DOCKER_SYSTEM.name);
        long size = 0;

        if (upload != null && upload.getCapacity() != null) {
            size += upload.getCapacity();
        }

        if (download != null && download.getCapacity() != null) {
            size += download.getCapacity();
        }

        if (dockerSystem != null && dockerSystem.getCapacity() != null) {
            size += dockerSystem.getCapacity();
        }

        return size;
    }

    /**
     * Sum of model services, other model services and bentos.
     */
    static long getModelServicesStorage(Map<String, StorageCapacity> capacity) {
        // For example models services 200, no other services and bentos 30 give 230.
        StorageCapacity desc = capacity.get(ModelCenterStorageType.MODEL_SERVICES.name);
        StorageCapacity otherDesc = capacity.get(ModelCenterStorageType.OTHER_MODEL_SERVICES.name);
        StorageCapacity bentosDesc = capacity.get(ModelCenterStorageType.BENTOS.name);
        long size = 0;

        if (desc != null && desc.getCapacity() != null) {
            size += desc.getCapacity();
        }

        if (otherDesc != null && otherDesc.getCapacity() != null) {
            size += otherDesc.getCapacity();
        }

        if (bentosDesc != null && bentosDesc.getCapacity() != null) {
            size += bentosDesc.getCapacity();
        }

        return size;
    }

    static long getInstallationStorage(Map<String, StorageCapacity> capacity) {
        StorageCapacity desc = capacity.get(ModelCenterStorageType.INSTALLATION.name);
        if (desc == null) {
            return 0;
        }

        return desc.getCapacity() != null ? desc.getCapacity() : 0;
    }

    static long getFineTuneOutputStorage(Map<String, StorageCapacity> capacity) {
        StorageCapacity desc = capacity.get(ModelCenterStorageType.FINE_TUNE_OUTPUT.name);
        if (desc == null) {
            return 0;
        }

        return desc.getCapacity() != null ? desc.getCapacity() : 0;
    }

    static long getModelEvaluationResultStorage(Map<String, StorageCapacity> capacity) {
        StorageCapacity desc = capacity.get(ModelCenterStorageType.MODEL_EVALUATION_RESULT.name);
        if (desc == null) {
            return 0;
        }

        return desc.getCapacity() != null ? desc.getCapacity() : 0;
    }

    static long getTmpStorage(Map<String, StorageCapacity> capacity) {
        StorageCapacity desc = capacity.get(ModelCenterStorageType.TMP.name);
        if (desc == null) {
            return 0;
        }

        return desc.getCapacity() != null ? desc.getCapacity() : 0;
    }

    /**
     * Writes only the status column of the row whose uuid matches this center, with no read first;
     * if the row is gone, nothing is updated.
     */
    final void updateModelCenterStatus(ModelCenterStatus newStatus) {
        SQL.New(ModelCenterVO.class).eq(ResourceVO_.uuid, getSelf().getUuid())
                .set(ModelCenterVO_.status, newStatus)
                .update();
    }

    /**
     * Starts the refresh task now and registers a config extension that restarts it whenever the
     * interval changes; each call registers another extension.
     */
    public void managementNodeReady() {
        AIGlobalConfig.MODEL_CENTER_SERVICES_UPDATE_INTERVAL_SECONDS.installUpdateExtension((oldConfig, newConfig) -> {
            logger.debug(String.format("%s change from %s to %s, restart model center trackers",
                    oldConfig.getCanonicalName(), oldConfig.value(), newConfig.value()));
            startModelCenterUpdateThread();
        });
        startModelCenterUpdateThread();
    }

    /**
     * Static, so one refresh task exists per process no matter how many backends are created; it
     * is replaced, never stacked, by startModelCenterUpdateThread.
     */
    private static Future<Void> modelCenterUpdateThread;

    private void startModelCenterUpdateThread() {
        if (modelCenterUpdateThread != null) {
            // cancel(true) may interrupt a refresh in progress before the new task takes over.
            modelCenterUpdateThread.cancel(true);
        }

        modelCenterUpdateThread = thdf.submitPeriodicTask(new PeriodicTask() {
            @Override
            public TimeUnit getTimeUnit() {
                return TimeUnit.SECONDS;
            }

            @Override
            public long getInterval() {
                // Read from global config; a changed value reaches the schedule through the
                // restart that the update extension triggers.
                return AIGlobalConfig.MODEL_CENTER_SERVICES_UPDATE_INTERVAL_SECONDS.value(Long.class);
            }

            @Override
            public String getName() {
                return "model-center-service-update";
            }

            @Override
            public void run() {
                // Each tick starts a new refresh chain, and failures inside it do not cancel this
                // task.
                doUpdateModelCenterServiceStatus();
            }
        });
    }

}
