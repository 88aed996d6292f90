/*
 * Manages AI model centers and the resources behind them for the management node. API messages for
 * centers, models and datasets become internal messages routed by a resource uuid to the AI
 * service, and each backend reply is mapped back to an API reply or event. Local model center rows
 * are created or patched around those calls, while deletes and most updates are left to the
 * backend. At startup it seeds tag patterns, the system model center, datasets and development
 * applications, reports three capacity quotas, and writes nginx and scrape configs from stored
 * centers and instance groups.
 */
package org.fenlario.ai;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.*;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelCenterStatus;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.message.*;
import org.fenlario.ai.message.APIAddModelCenterMsg;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.APICreateDatasetMsg;
import org.fenlario.ai.message.APIDeleteDatasetsMsg;
import org.fenlario.ai.message.APIDeleteModelCenterMsg;
import org.fenlario.ai.message.APIDeleteModelMsg;
import org.fenlario.ai.message.APIDeleteModelsMsg;
import org.fenlario.ai.message.APIGetModelCenterServicesMsg;
import org.fenlario.ai.message.APIUpdateModelCenterMsg;
import org.fenlario.ai.message.APIUpdateModelMsg;
import org.fenlario.ai.message.ConnectModelCenterMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.identity.Quota;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.identity.quota.QuotaDefBuilder;
import org.fenlario.header.identity.quota.QuotaMessageHandler;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeInventory;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.tag.TagPatternType;
import org.fenlario.header.tag.TagPatternVO;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.proxy.UserProxyConfigResourceRefVO;
import org.fenlario.proxy.UserProxyConfigResourceRefVO_;
import org.fenlario.proxy.UserProxyConfigVO;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.path.PathUtil;

public class AIModelManagerImpl extends AbstractService implements AIModelManager, ManagementNodeChangeListener, ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint, ReportQuotaExtensionPoint, PrepareDbInitialValueExtensionPoint {
    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);

    @Autowired
    protected DatabaseFacade dbf;

    @Autowired
    protected ThreadFacade thdf;

    /**
     * Static tag definitions that prepareDbInitialValue turns into TagPatternVO rows; being
     * static, the list is shared by every instance of this class.
     */
    private static List<SystemDefinedTag> tags = new ArrayList<>();

    /**
     * Writes a location block that proxies every path under / to redirectDest over HTTP/1.1,
     * passing the upgrade headers and the client address headers. The file is overwritten on each
     * call and its directory is created first if missing; an IOException is rethrown as
     * CloudRuntimeException.
     */
    private void createSubNginxConf(String redirectDest, String dir, String fileName) {
        // The plain %s takes redirectDest and %2$s reuses the second argument, dir, in both log
        // lines. dir is joined to the log name with no separator, so dir "logs/" gives
        // "logs/ai_error.log", and dir must end in a separator for the logs to land inside it. The
        // nginx variables such as $host pass through unchanged because no % precedes them.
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

            // A missing directory is created with all its parents; mkdirs reporting false becomes
            // an error naming the path instead of a later write failure.
            if (!PathUtil.exists(dir)) {
                boolean subDirNginxConfig = new File(dir).mkdirs();
                if (!subDirNginxConfig) {
                    throw new CloudRuntimeException(String.format("Failed to create sub nginx config path %s", dir));
                }
            }

            // Files.write with no options creates or truncates the file, so a repeated call
            // replaces the previous block rather than appending to it; getBytes uses the platform
            // default charset.
            Files.write(file.toPath(), DEFAULT_CONTENT.getBytes());
        } catch (IOException e) {
            throw new CloudRuntimeException(e);
        }
    }

    /**
     * Builds the main nginx config from global settings: one listen/include pair each for the
     * model service, file browser and Jupyter proxies, then one sub config per center, then a
     * reload. Every earlier failure throws, so the reload runs only when all the steps before it
     * succeeded.
     */
    private void setupNginxConfig() {
        // create global config file for model center、file browser、jupyter notebook nginx config
        String nginxConfigPath = AIGlobalConfig.NGINX_CONFIG_PATH.value(String.class);
        File file = new File(PathUtil.join(nginxConfigPath, AIConstants.NGINX_CONFIG_FILE_NAME));

        // model center nginx config
        String aiMNNginxConfigPath = AIGlobalConfig.AI_SERVICE_NGINX_CONFIG_PATH.value(String.class);
        // Ports are read from global config as integers and become the text after listen; a port
        // of 8080 yields "listen 8080".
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

        // Read before the try; the first row's management IP is what createAllNginxConf receives,
        // so this path relies on at least one model center being stored.
        List<ModelCenterVO> modelCenterVOs = Q.New(ModelCenterVO.class).list();

        try {
            // if nginx config file not exists for model center, create it
            if (!Files.exists(file.toPath())) {
                // The main file is only created when it is missing; an existing file is kept and
                // edited in place by the three updates below.
                createNewConfig();
            }

            // The same file receives three listen/include pairs in turn, one per proxied service,
            // in this order.
            updateMainNginxConfig(file.getPath(), serverListen, serverInclude);
            updateMainNginxConfig(file.getPath(), browserListen, browserInclude);
            updateMainNginxConfig(file.getPath(), jupyterListen, jupyterInclude);

            createAllNginxConf(modelCenterVOs.get(0).getManagementIp());
        } catch (IOException e) {
            throw new CloudRuntimeException(e);
        }

        reloadNginxConfig();
    }

    /**
     * Static so the handle to the periodic tracker is shared across instances;
     * trackModelServiceInstanceGroup uses it to stop the previous tracker before starting a new
     * one.
     */
    private static Future trackTask;

    /**
     * Restarts the tracker. cancel(true) may interrupt a run in progress, and the new Future
     * replaces the stored one, so repeated calls leave only the latest tracker from here
     * scheduled.
     */
    private void trackModelServiceInstanceGroup() {
        if (trackTask != null) {
            trackTask.cancel(true);
        }
        trackTask = thdf.submitPeriodicTask(new ModelServiceInstanceGroupTracker());
    }

    /**
     * Regenerates scrape configs for every instance group and then every model center; an empty
     * table simply produces no configs.
     */
    private void updateScrapeConfigs() {
        List<ModelServiceInstanceGroupVO> groups = Q.New(ModelServiceInstanceGroupVO.class).list();
        groups.forEach(this::createScrapeConfig);

        List<ModelCenterVO> modelCenterVOS = Q.New(ModelCenterVO.class).list();
        modelCenterVOS.forEach(this::createScrapeConfig);
    }

    @Override
    public void nodeJoin(ManagementNodeInventory inv) {
        // Membership changed, so scrape configs are rewritten before centers are reloaded;
        // nodeLeft repeats the same two steps in the same order.
        updateScrapeConfigs();
        loadModelCenters();
    }

    @Override
    public void nodeLeft(ManagementNodeInventory inv) {
        updateScrapeConfigs();
        loadModelCenters();
    }

    /**
     * Left empty, as is iJoin below: only nodeJoin and nodeLeft trigger a refresh.
     */
    @Override
    public void iAmDead(ManagementNodeInventory inv) {

    }

    @Override
    public void iJoin(ManagementNodeInventory inv) {

    }

    /**
     * Defines three capacity quotas in one Quota, all of the same shape. Usage is the summed size
     * of the account's resources of one type, found through AccountResourceRefVO rows whose
     * resourceType is the entity's simple class name; the default comes from the quota global
     * config and the repair value is 0.
     */
    @Override
    public List<Quota> reportQuota() {
        Quota quota = new Quota();
        QuotaDefBuilder builder = new QuotaDefBuilder();
        builder.name("model.capacity");
        builder.defaultValue(AIQuotaGlobalConfig.MODEL_CAPACITY.defaultValue(Long.class));
        builder.repairValue(0L);
        // SQL sum over no matching rows yields null, which is mapped to 0; an account owning
        // models of size 3 and 5 reports 8.
        builder.getUsage((accountUuid, name) -> {
            Long usage = SQL.New("select sum(model.size) from ModelVO model, AccountResourceRefVO ref " +
                            "where ref.accountUuid = :accountUuid and ref.resourceType = :rtype and ref.resourceUuid = model.uuid", Long.class)
                            .param("accountUuid", accountUuid)
                            .param("rtype", ModelVO.class.getSimpleName())
                            .find();
            if (usage == null) {
                return 0L;
            } else {
                return usage;
            }
        });
        quota.defineQuota(builder.build());

        // Each APIAddModelMsg is checked as needing 1 unit of model.capacity, a fixed amount that
        // does not depend on the size column summed for usage.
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

        // Each APICreateDatasetMsg likewise counts as 1 unit of dataset.capacity.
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

        // Each APIAddModelServiceMsg counts as 1 unit of model.service.capacity, checked against
        // the ModelServiceVO size sum above.
        quota.addQuotaMessageChecker(
                new QuotaMessageHandler(APIAddModelServiceMsg.class)
                        .addFixedRequiredSize("model.service.capacity", 1L));

        // All three definitions and their message checkers are returned in a single Quota.
        return Collections.singletonList(quota);
    }

    @Override
    public void prepareDbInitialValue() {
        new SQLBatch() {
            @Override
            protected void scripts() {
                tags.forEach(tag -> {
                    // Rows that already exist are left untouched, so running this on every start
                    // inserts only tags not yet present; the return skips just this tag, acting as
                    // continue inside forEach.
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
                    // Every seeded pattern gets this fixed account uuid as owner and the simple
                    // pattern type.
                    vo.setAccountUuid("36c27e8ff05c4780bf6d2fa65700f22e");

                    persist(vo);
                });
            }
        }.execute();

        SystemModels systemModels = new SystemModels();
        // The returned uuid is what the dataset and development application steps below link their
        // records to, so this call must come first.
        String modelCenterUuid = systemModels.initModelCenter();

        SystemDatasets datasets = new SystemDatasets();
        datasets.initSystemDatasets(modelCenterUuid);

        // 初始化系统预留开发应用
        try {
            logger.info("Initializing system development applications...");
            SystemDevelopmentApplications systemDevelopmentApplications = new SystemDevelopmentApplications();
            systemDevelopmentApplications.initSystemDevelopmentApplications(modelCenterUuid);
            logger.info("Successfully initialized system development applications");
        } catch (Exception e) {
            logger.error("Failed to initialize system development applications", e);
            throw new CloudRuntimeException("Failed to initialize system development applications", e);
        }
    }

    /**
     * Recomputes a group's status from a snapshot of its instances' statuses. The outer chain
     * task, keyed by the group uuid, queues requests for the same group; the inner sync task uses
     * the same name as its signature with sync level 1. chain.next() is called right after the
     * inner task is submitted, not after it finishes.
     */
    final void updateGroupStatusInQueue(ModelServiceInstanceGroupVO group, ConcurrentHashMap<String, String> instanceStatus) {
        thdf.chainSubmit(new ChainTask(null) {
            @Override
            public String getSyncSignature() {
                // The signature equals the name, which embeds the group uuid, so updates for
                // different groups do not queue behind each other.
                return getName();
            }

            @Override
            public String getName() {
                return String.format("update-model-service-instance-group-%s-status", group.getUuid());
            }

            @Override
            public void run(SyncTaskChain chain) {
                String taskName = getName();
                thdf.syncSubmit(new SyncTask<Void>() {
                    @Override
                    public Void call() throws Exception {
                        int running = 0;
                        int stopped = 0;
                        int paused = 0;

                        // Each arrow case counts against that model type's own configured status
                        // strings. Arrow cases do not fall through, and a type with no case leaves
                        // all three counts at zero.
                        switch (group.getType()) {
                            case ModelType.LLM -> {
                                String runningStatus = AIGlobalConfig.LLM_SUB_RUNNING_STATUS.value(String.class);
                                String stoppedStatus = AIGlobalConfig.LLM_SUB_STOPPED_STATUS.value(String.class);
                                String deletedStatus = AIGlobalConfig.LLM_SUB_DELETED_STATUS.value(String.class);

                                // Each instance adds to at most one counter, since the checks are
                                // else-if; a status matching none of the three is ignored.
                                for (Map.Entry<String, String> entry : instanceStatus.entrySet()) {
                                    if (entry.getValue().equals(runningStatus)) {
                                        running++;
                                    } else if (entry.getValue().equals(stoppedStatus)) {
                                        stopped++;
                                    } else if (entry.getValue().equals(deletedStatus)) {
                                        // Instances in the deleted status are counted as paused,
                                        // and any paused count maps to the Deleted group status
                                        // below.
                                        paused++;
                                    }
                                }
                            }
                            case ModelType.VLLM -> {
                                String runningStatus = AIGlobalConfig.VLLM_SUB_RUNNING_STATUS.value(String.class);
                                String stoppedStatus = AIGlobalConfig.VLLM_SUB_STOPPED_STATUS.value(String.class);
                                String deletedStatus = AIGlobalConfig.VLLM_SUB_DELETED_STATUS.value(String.class);

                                for (Map.Entry<String, String> entry : instanceStatus.entrySet()) {
                                    if (entry.getValue().equals(runningStatus)) {
                                        running++;
                                    } else if (entry.getValue().equals(stoppedStatus)) {
                                        stopped++;
                                    } else if (entry.getValue().equals(deletedStatus)) {
                                        paused++;
                                    }
                                }
                            }
                            case ModelType.MULTIMODAL -> {
                                String runningStatus = AIGlobalConfig.MULTIMODAL_SUB_RUNNING_STATUS.value(String.class);
                                String stoppedStatus = AIGlobalConfig.MULTIMODAL_SUB_STOPPED_STATUS.value(String.class);
                                String deletedStatus = AIGlobalConfig.MULTIMODAL_SUB_DELETED_STATUS.value(String.class);

                                for (Map.Entry<String, String> entry : instanceStatus.entrySet()) {
                                    if (entry.getValue().equals(runningStatus)) {
                                        running++;
                                    } else if (entry.getValue().equals(stoppedStatus)) {
                                        stopped++;
                                    } else if (entry.getValue().equals(deletedStatus)) {
                                        paused++;
                                    }
                                }
                            }
                            case ModelType.CV -> {
                                String runningStatus = AIGlobalConfig.CV_SUB_RUNNING_STATUS.value(String.class);
                                String stoppedStatus = AIGlobalConfig.CV_SUB_STOPPED_STATUS.value(String.class);
                                String deletedStatus = AIGlobalConfig.CV_SUB_DELETED_STATUS.value(String.class);

                                for (Map.Entry<String, String> entry : instanceStatus.entrySet()) {
                                    if (entry.getValue().equals(runningStatus)) {
                                        running++;
                                    } else if (entry.getValue().equals(stoppedStatus)) {
                                        stopped++;
                                    } else if (entry.getValue().equals(deletedStatus)) {
                                        paused++;
                                    }
                                }
                            }
                            case ModelType.BioML -> {
                                String runningStatus = AIGlobalConfig.BIOML_SUB_RUNNING_STATUS.value(String.class);
                                String stoppedStatus = AIGlobalConfig.BIOML_SUB_STOPPED_STATUS.value(String.class);
                                String deletedStatus = AIGlobalConfig.BIOML_SUB_DELETED_STATUS.value(String.class);

                                for (Map.Entry<String, String> entry : instanceStatus.entrySet()) {
                                    if (entry.getValue().equals(runningStatus)) {
                                        running++;
                                    } else if (entry.getValue().equals(stoppedStatus)) {
                                        stopped++;
                                    } else if (entry.getValue().equals(deletedStatus)) {
                                        paused++;
                                    }
                                }
                            }
                        }

                        // Priority is running, then deleted, then stopped: instances {running,
                        // stopped, stopped} make the group Ready, and {deleted, stopped} make it
                        // Deleted. When every counter is zero the status is left as it was, yet
                        // the row is still written.
                        if (running > 0) {
                            group.setStatus(ModelServiceInstanceGroupStatus.Ready);
                        } else if (paused > 0) {
                            group.setStatus(ModelServiceInstanceGroupStatus.Deleted);
                        } else if (stopped > 0) {
                            group.setStatus(ModelServiceInstanceGroupStatus.Stopped);
                        }

                        dbf.updateAndRefresh(group);

                        return null;
                    }

                    @Override
                    public String getSyncSignature() {
                        return taskName;
                    }

                    @Override
                    public int getSyncLevel() {
                        // Sync level 1 on the group-specific signature, so recomputations for one
                        // group are applied one at a time.
                        return 1;
                    }

                    @Override
                    public String getName() {
                        return taskName;
                    }
                });
                // Releases the chain as soon as the inner task is queued; ordering of the actual
                // update then rests on the inner task's signature.
                chain.next();
            }
        });
    }

    // 连接 model center
    private void handle(ConnectModelCenterMsg msg) {
        // An unknown uuid skips the status change, but centers are reloaded either way.
        ModelCenterVO vo = dbf.findByUuid(msg.getModelCenterUuid(), ModelCenterVO.class);
        if (vo != null) {
            vo.setStatus(ModelCenterStatus.Connected);
            dbf.updateAndRefresh(vo);
        }

        loadModelCenters();
    }

    // 添加 model center
    private void handle(APIAddModelCenterMsg msg) {
        // The entity is built from the request and persisted before anything reaches the backend,
        // and the API event is published right after persisting, so the caller sees success
        // without waiting for the backend to handle AddModelCenterMsg.
        ModelCenterVO modelCenterVO = getModelCenterVO(msg);

        AddModelCenterMsg amsg = new AddModelCenterMsg();
        amsg.setModelCenterUuid(modelCenterVO.getUuid());
        // 填充proxy配置信息
        ModelCenterSpec spec = buildModelCenterSpecFromVO(modelCenterVO);
        amsg.setUrl(modelCenterVO.getUrl());
        amsg.setSpec(spec);
        amsg.setModelCenterControlIp(msg.getManagementIp());

        AIGlobalConfig aiGlobalConfig = new AIGlobalConfig();
        // The callback URL handed to the backend is the API address read from global config at
        // send time.
        String apiAddress = aiGlobalConfig.getMEGA_ENV_API_ADDRESS().value(String.class);
        amsg.setCallbackUrl(apiAddress);
        amsg.setJupyterUrl(modelCenterVO.getJupyterUrl());
        amsg.setFileBrowserUrl(modelCenterVO.getFileBrowserUrl());
        // The resource rates go to the backend only; they are not set on the entity persisted
        // here.
        amsg.setGpuResourceRates(msg.getGpuResourceRates());
        amsg.setCpuResourceRates(msg.getCpuResourceRates());
        amsg.setMemoryResourceRates(msg.getMemoryResourceRates());

        dbf.persistAndRefresh(modelCenterVO);

        ModelCenterVO finalModelCenterVO = modelCenterVO;
        APIAddModelCenterEvent event = new APIAddModelCenterEvent(msg.getId());
        ModelCenterInventory inventory = ModelCenterInventory.valueOf(finalModelCenterVO);
        event.setInventory(inventory);
        bus.publish(event);

        // The internal message goes out only after the event is published and has no callback, so
        // a backend failure does not change the published result.
        bus.makeTargetServiceIdByResourceUuid(amsg, AIConstants.SERVICE_ID, finalModelCenterVO.getUuid());
        bus.send(amsg);
    }

    @NotNull
    private static ModelCenterVO getModelCenterVO(APIAddModelCenterMsg msg) {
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
        modelCenterVO.setStatus(ModelCenterStatus.Connected);
        return modelCenterVO;
    }

    /**
     * Returns an empty spec when no proxy reference points at the center; otherwise the referenced
     * proxy config is converted into the spec. find() expects at most one reference row per
     * center.
     */
    final ModelCenterSpec buildModelCenterSpecFromVO(ModelCenterVO modelCenterVO) {
        ModelCenterSpec spec = new ModelCenterSpec();

        UserProxyConfigResourceRefVO ref = Q.New(UserProxyConfigResourceRefVO.class)
                .eq(UserProxyConfigResourceRefVO_.resourceUuid, modelCenterVO.getUuid())
                .find();
        if (ref != null) {
            UserProxyConfigVO proxy = dbf.findByUuid(ref.getProxyUuid(), UserProxyConfigVO.class);
            spec.setProxy(ModelCenterSpec.ProxySpec.fromProxyConfig(proxy));
        }

        return spec;
    }

    /**
     * Forwards query, filter, sort and paging fields unchanged and adds the center's stored
     * status; on success the reply carries the service list and the unified call info.
     */
    private void handle(APIGetModelCenterServicesMsg msg) {
        // Precondition: the center row exists, since its status and uuid are read directly below.
        ModelCenterVO modelCenterVO = dbf.findByUuid(msg.getModelCenterUuid(), ModelCenterVO.class);

        GetModelCenterServicesMsg gmsg = new GetModelCenterServicesMsg();

        gmsg.setModelCenterUuid(msg.getModelCenterUuid());
        gmsg.setName(msg.getName());
        gmsg.setPage(msg.getPage());
        gmsg.setPageSize(msg.getPageSize());
        gmsg.setFilters(msg.getFilters());
        gmsg.setStatus(modelCenterVO.getStatus());
        gmsg.setCategory(msg.getCategory());
        gmsg.setTps(msg.getTps());
        gmsg.setPrefillLatency(msg.getPrefillLatency());
        gmsg.setDecodeSpeed(msg.getDecodeSpeed());
        gmsg.setMaxModelLen(msg.getMaxModelLen());
        gmsg.setRecords(msg.getRecords());
        gmsg.setOrderColumn(msg.getOrderColumn());
        gmsg.setOrderDirection(msg.getOrderDirection());

        bus.makeTargetServiceIdByResourceUuid(gmsg, AIConstants.SERVICE_ID, modelCenterVO.getUuid());
        bus.send(gmsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                APIGetModelCenterServicesReply r = new APIGetModelCenterServicesReply();
                if (!reply.isSuccess()) {
                    r.setError(reply.getError());
                    bus.reply(msg, r);
                } else {
                    // castReply converts to the expected reply type, and only the services and the
                    // unified call are copied into the API reply.
                    GetModelCenterServicesReply gmr = reply.castReply();
                    r.setServices(gmr.getServices());
                    r.setUnifiedCall(gmr.getUnifiedCall());
                    bus.reply(msg, r);
                }
            }
        });
    }

    /**
     * The backend applies the update; on success only the resource rates and description are
     * copied onto the local row, and the reply's inventory comes from the backend reply.
     */
    private void handle(APIUpdateModelCenterMsg msg) {
        UpdateModelCenterMsg umsg = new UpdateModelCenterMsg();

        umsg.setModelCenterUuid(msg.getModelCenterUuid());
        umsg.setName(msg.getName());
        umsg.setManagementIp(msg.getManagementIp());
        umsg.setManagementPort(msg.getManagementPort());
        umsg.setUrl(msg.getUrl());
        umsg.setGpuResourceRates(msg.getGpuResourceRates());
        umsg.setCpuResourceRates(msg.getCpuResourceRates());
        umsg.setMemoryResourceRates(msg.getMemoryResourceRates());
        umsg.setDescription(msg.getDescription());

        bus.makeTargetServiceIdByResourceUuid(umsg, AIConstants.SERVICE_ID, msg.getUuid());
        bus.send(umsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                APIUpdateModelCenterReply r = new APIUpdateModelCenterReply();
                if (reply.isSuccess()) {
                    // A missing local row is skipped, yet the backend inventory is still returned
                    // to the caller.
                    ModelCenterVO vo = Q.New(ModelCenterVO.class).eq(ModelCenterVO_.uuid, msg.getUuid()).find();
                    if (vo != null) {
                        vo.setGpuResourceRates(msg.getGpuResourceRates());
                        vo.setCpuResourceRates(msg.getCpuResourceRates());
                        vo.setMemoryResourceRates(msg.getMemoryResourceRates());
                        vo.setDescription(msg.getDescription());
                        dbf.updateAndRefresh(vo);
                    }
                    // The reply is cast to UpdateModelCenterReply, so the backend must answer with
                    // that type.
                    r.setInventory(((UpdateModelCenterReply) reply).getInventory());
                    bus.reply(msg, r);
                } else {
                    r.setError(reply.getError());
                    bus.reply(msg, r);
                }
            }
        });
    }

    /**
     * Uses bus.call, which waits for the backend reply on this thread, unlike the other handlers
     * that reply from a callback; a successful reply carries no data.
     */
    private void handle(APIDeleteModelCenterMsg msg) {
        DeleteModelCenterMsg dmsg = new DeleteModelCenterMsg();
        dmsg.setModelCenterUuid(msg.getModelCenterUuid());
        dmsg.setName(msg.getName());

        bus.makeTargetServiceIdByResourceUuid(dmsg, AIConstants.SERVICE_ID, msg.getUuid());
        MessageReply r = bus.call(dmsg);
        APIDeleteModelCenterReply reply = new APIDeleteModelCenterReply();
        if (!r.isSuccess()) {
            reply.setError(r.getError());
        }
        bus.reply(msg, reply);
    }

    /**
     * Forwards the model definition to the backend for the given center; on success the API reply
     * carries the new model's inventory and a record uuid from AddModelReply.
     */
    private void handle(APIAddModelMsg msg) {
        AddModelMsg amsg = new AddModelMsg();
        amsg.setModelCenterUuid(msg.getModelCenterUuid());
        amsg.setName(msg.getName());
        amsg.setDescription(msg.getDescription());
        amsg.setModelType(msg.getModelType());
        amsg.setVendor(msg.getVendor());
        amsg.setCategories(msg.getCategories());
        amsg.setPath(msg.getPath());
        amsg.setSize(msg.getSize());
        amsg.setModelTags(msg.getModelTags());
        amsg.setStorage(msg.getStorage());

        bus.makeTargetServiceIdByResourceUuid(amsg, AIConstants.SERVICE_ID, msg.getModelCenterUuid());
        bus.send(amsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                APIAddModelReply r = new APIAddModelReply();
                if (!reply.isSuccess()) {
                    r.setError(reply.getError());
                    bus.reply(msg, r);
                } else {
                    AddModelReply replier = ((AddModelReply) reply);
                    r.setInventory(replier.getInventory());
                    r.setRecordUuid(replier.getRecordUuid());
                    bus.reply(msg, r);
                }
            }
        });
    }

    /**
     * Routed by the request's resource uuid rather than a center uuid; on success the inventory
     * comes from UpdateModelReply.
     */
    private void handle(APIUpdateModelMsg msg) {
        UpdateModelMsg umsg = new UpdateModelMsg();
        umsg.setModelUuid(msg.getModelUuid());
        umsg.setName(msg.getName());
        umsg.setDescription(msg.getDescription());
        umsg.setCategories(msg.getCategories());
        umsg.setModelTags(msg.getModelTags());
        umsg.setStorage(msg.getStorage());

        bus.makeTargetServiceIdByResourceUuid(umsg, AIConstants.SERVICE_ID, msg.getResourceUuid());
        bus.send(umsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                APIUpdateModelReply r = new APIUpdateModelReply();
                if (reply.isSuccess()) {
                    r.setInventory(((UpdateModelReply) reply).getInventory());
                    bus.reply(msg, r);
                } else {
                    r.setError(reply.getError());
                    bus.reply(msg, r);
                }
            }
        });
    }

    /**
     * The dataset uuid list and the dataset tag are both forwarded. The backend's reply is
     * published as the API event, with its error if it failed.
     */
    private void handle(APIDeleteDatasetsMsg msg) {
        DeleteDatasetsMsg dmsg = new DeleteDatasetsMsg();
        dmsg.setModelCenterUuid(msg.getModelCenterUuid());
        dmsg.setDatasetUuids(msg.getDatasetUuids());
        dmsg.setDatasetTag(msg.getDatasetTag());
        bus.makeTargetServiceIdByResourceUuid(dmsg, AIConstants.SERVICE_ID, msg.getModelCenterUuid());
        bus.send(dmsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                APIDeleteDatasetsEvent evt = new APIDeleteDatasetsEvent(msg.getId());
                if (!reply.isSuccess()) {
                    evt.setError(reply.getError());
                }
                bus.publish(evt);
            }
        });
    }

    /**
     * Routed by the model center uuid. The backend's reply is published as the API event.
     */
    private void handle(APIDeleteModelsMsg msg) {
        DeleteModelsMsg dmsg = new DeleteModelsMsg();
        dmsg.setModelCenterUuid(msg.getModelCenterUuid());
        dmsg.setModelUuids(msg.getModelUuids());
        bus.makeTargetServiceIdByResourceUuid(dmsg, AIConstants.SERVICE_ID, msg.getModelCenterUuid());
        bus.send(dmsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                APIDeleteModelsEvent evt = new APIDeleteModelsEvent(msg.getId());
                if (!reply.isSuccess()) {
                    evt.setError(reply.getError());
                }
                bus.publish(evt);
            }
        });
    }

    /**
     * Deletes a single model, routed by center uuid; the published event carries the backend's
     * error when the reply failed and no payload otherwise.
     */
    private void handle(APIDeleteModelMsg msg) {
        DeleteModelMsg dmsg = new DeleteModelMsg();
        dmsg.setModelCenterUuid(msg.getModelCenterUuid());
        dmsg.setModelUuid(msg.getModelUuid());
        bus.makeTargetServiceIdByResourceUuid(dmsg, AIConstants.SERVICE_ID, msg.getModelCenterUuid());
        bus.send(dmsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                APIDeleteModelEvent evt = new APIDeleteModelEvent(msg.getId());
                if (!reply.isSuccess()) {
                    evt.setError(reply.getError());
                }
                bus.publish(evt);
            }
        });
    }
}
