/*
 * Acts as the management-node service for AI resources: it turns API messages about datasets and
 * model service groups into internal messages, routes them over the cloud bus to the "ai" service
 * that owns the target model center, and publishes an event or sends a reply with the outcome.
 * Dataset creation persists a DatasetVO first, uploads through BentoBasedModelStorageBackend, and
 * rewrites the URL and namespace only after the upload succeeds. When the management node is
 * ready, it sets up nginx, refreshes the Prometheus scrape configs and reconnects each model
 * center this node manages, keeping ModelCenterTracker in step. The nginx helpers write a default
 * main config, add a server block inside the http block when one is missing, and reload nginx
 * through a system service.
 */
package org.fenlario.ai;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.DatasetInventory;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelCenterVO_;
import org.fenlario.ai.entity.ModelServiceCategory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO_;
import org.fenlario.ai.message.APICreateDatasetEvent;
import org.fenlario.ai.message.APICreateDatasetMsg;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupEvent;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupsEvent;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupsMsg;
import org.fenlario.ai.message.APIDeployDistributedModelServiceEvent;
import org.fenlario.ai.message.APIDeployDistributedModelServiceMsg;
import org.fenlario.ai.message.APIDeployModelServiceEvent;
import org.fenlario.ai.message.APIDeployModelServiceFromExternalModelCenterMsg;
import org.fenlario.ai.message.APIDeployModelServiceMsg;
import org.fenlario.ai.message.APIDeployModelServiceReply;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.AbstractDeployModelServiceMsg;
import org.fenlario.ai.message.ConnectModelCenterMsg;
import org.fenlario.ai.message.CreateDatasetMsg;
import org.fenlario.ai.message.CreateDatasetMsgReply;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.DeployDistributedModelServiceMsg;
import org.fenlario.ai.message.DeployDistributedModelServiceReply;
import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.ai.message.DeployModelServiceToExternalModelCenterMsg;
import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.ResourceDestinationMaker;
import org.fenlario.core.db.Q;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.AsyncSafe;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.premium.externalservice.prometheus.PrometheusConfig;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.proxy.UserProxyConfigInventory;
import org.fenlario.tag.TagManager;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.ShellResult;
import org.fenlario.utils.ShellUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.linux.ServiceUtils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.path.PathUtil;
import org.fenlario.zwatch.prometheus.PrometheusStaticConfigManager;

/**
 * Joins several extension points so that one bean handles AI messages, management-node readiness,
 * proxy config changes, quota reporting and initial DB values. Every message handler here is
 * asynchronous and answers through its callback, never through a return value.
 */
public class AIModelManagerImpl  extends AbstractService implements
        AIModelManager,
        ManagementNodeChangeListener,
        ManagementNodeReadyExtensionPoint,
        ProxyResourceExtensionPoint,
        ReportQuotaExtensionPoint,
        PrepareDbInitialValueExtensionPoint {

    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);
    /**
     * Used for every send, reply and publish. Internal messages are routed with
     * makeTargetServiceIdByResourceUuid keyed on a model center uuid, so work for one model center
     * reaches the node that owns it.
     */
    @Autowired
    protected CloudBus bus;

    @Autowired
    TagManager tagMgr;

    /**
     * Holds the Prometheus static scrape configs, written per model center and per model service
     * instance group, keyed by their uuids.
     */
    @Autowired
    private PrometheusStaticConfigManager pscMgr;

    /**
     * Decides whether a uuid is owned by this management node. It gates scrape config writes and
     * model center tracking.
     */
    @Autowired
    private ResourceDestinationMaker resourceDestinationMaker;

    /**
     * Records which model centers this node currently tracks. loadModelCenters updates it both
     * when ownership is missing and when a reconnect fails.
     */
    @Autowired
    ModelCenterTracker tracker;

    /**
     * Handles dataset creation from an internal message. The first extension whose accountSupport
     * accepts the session's account can give a credential and namespace before the upload. Without
     * a session, or when no extension accepts the account, the dataset is built from the message
     * alone and uploaded with no credential.
     */
    private void handle(CreateDatasetMsg msg) {
        CreateDatasetMsgReply reply = new CreateDatasetMsgReply();
        SessionInventory sessionInventory = msg.getSessionInventory();
        if (sessionInventory != null){
            logger.debug(String.format("AIAccount Storage Download starts with account: %s", sessionInventory.getAccountUuid()));
        }
        // The extension lookup runs only when a session is present. With several matching
        // extensions, findFirst picks the first in the registry's list order.
        Optional<AIAccountStorageDownloadExtensionPoint> optional = sessionInventory == null ? Optional.empty() :
                pluginRgty.getExtensionList(AIAccountStorageDownloadExtensionPoint.class).stream()
                        .filter(f -> f.accountSupport(sessionInventory.getAccountUuid()))
                        .findFirst();

        ModelStorageBackend bb;
        DatasetVO vo;
        ModelStorageCredential mc;

        if (optional.isPresent()) {
            // beforeUpload runs before anything is persisted. Its credential is later handed to
            // both the storage backend and afterUpload, and its namespace seeds the DatasetVO.
            PreOperationResult pr = optional.get().beforeUpload(msg.getUrl());
            mc  = pr.getCredential();
            vo = getDatasetVO(msg, mc, pr.getNamespace());
            bb = new BentoBasedModelStorageBackend(vo, mc);
        } else {
            mc = null;
            vo = getDatasetVO(msg);
            bb = new BentoBasedModelStorageBackend(vo, null);
        }

        // Persists the record before the upload starts, so the dataset uuid exists and can be
        // logged while the long-running upload is in progress.
        DatasetVO dataset = dbf.persistAndRefresh(vo);

        logger.info(String.format("dataset[uuid: %s, url: %s] upload starts", dataset.getUuid(), dataset.getUrl()));
        bb.uploadDataset(msg.getUrl(), msg.getModelCenterUuid(), new Completion(msg) {
            @Override
            public void success() {
                // The stored URL and namespace are replaced by the parsed form of the request URL
                // only after success. Until then the row keeps the values it was created with.
                ZSURL url = ZSURL.build(msg.getUrl());
                dataset.setUrl(url.getUrl());
                dataset.setNamespace(url.getName());
                dbf.update(dataset);
                reply.setDataset(DatasetInventory.valueOf(dataset));
                // The reply goes out before afterUpload runs, so what afterUpload does cannot
                // change the result the caller receives.
                bus.reply(msg, reply);
                logger.info(String.format("dataset[uuid: %s, url: %s] successfully uploaded", dataset.getUuid(), dataset.getUrl()));

                // afterUpload gets the updated dataset and the credential returned earlier by
                // beforeUpload. It is called only on the extension path and only after a
                // successful upload.
                if (optional.isPresent()) {
                    PostOperationResult postOperationResult = new PostOperationResult();
                    postOperationResult.setDatasetVo(dataset);
                    postOperationResult.setImageVO(mc);
                    optional.get().afterUpload(postOperationResult);
                }
            }

            @Override
            public void fail(ErrorCode errorCode) {
                reply.setError(errorCode);
                bus.reply(msg, reply);
                logger.warn(String.format("dataset[uuid: %s, url: %s] failed to upload", dataset.getUuid(), dataset.getUrl()));
            }
        }); }


    /**
     * Builds an unsaved DatasetVO from the API message. The caller-supplied resourceUuid is used
     * when present, otherwise a fresh uuid is generated; a null system flag becomes false. The
     * message's session must be non-null, because the account uuid is read from it.
     */
    @NotNull
    private static DatasetVO getDatasetVO(APICreateDatasetMsg apiMsg) {
        DatasetVO datasetVO = new DatasetVO();

        if (apiMsg.getResourceUuid() != null) {
            datasetVO.setUuid(apiMsg.getResourceUuid());
        } else {
            datasetVO.setUuid(Platform.getUuid());
        }
        datasetVO.setUrl(apiMsg.getUrl());
        datasetVO.setName(apiMsg.getName());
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

    /**
     * API path for dataset creation. It always uses the plain record and a backend with no
     * credential, and no extension takes part. The outcome is published as an event keyed by the
     * message id, not sent as a reply.
     */
    private void handle(APICreateDatasetMsg msg) {
        APICreateDatasetEvent evt = new APICreateDatasetEvent(msg.getId());
        DatasetVO vo = dbf.persistAndRefresh(getDatasetVO(msg));
        ModelStorageBackend bb = new BentoBasedModelStorageBackend(vo, null);
        bb.uploadDataset(msg.getUrl(), msg.getModelCenterUuid(), new Completion(msg) {
            @Override
            public void success() {
                ZSURL url = ZSURL.build(msg.getUrl());
                vo.setUrl(url.getUrl());
                vo.setNamespace(url.getName());
                dbf.update(vo);
                evt.setInventory(DatasetInventory.valueOf(vo));
                bus.publish(evt);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                evt.setError(errorCode);
                bus.publish(evt);
            }
        });
    }




    /**
     * Thin wrapper that removes the model center's scrape config by uuid.
     */
    final void deleteModelCenterScrapeConfig(String uuid) {
        pscMgr.deleteModelCenterConfig(uuid);
    }

    /**
     * Thin wrapper that removes a model service instance group's scrape config by uuid.
     */
    final void deleteScrapeConfig(String uuid) {
        pscMgr.deleteModelServiceInstanceGroupConfig(uuid);
    }


    /**
     * Batch delete: builds one single-group API message for each uuid, copies the caller's session
     * into it, and runs each one through deleteModelServiceInQueue. A single event is published
     * only after every uuid has finished.
     */
    private void handle(APIDeleteModelServiceInstanceGroupsMsg msg) {
        APIDeleteModelServiceInstanceGroupsEvent evt = new APIDeleteModelServiceInstanceGroupsEvent(msg.getId());
        new While<>(msg.getUuids()).all((uuid, co) -> {
            APIDeleteModelServiceInstanceGroupMsg dmsg = new APIDeleteModelServiceInstanceGroupMsg();
            dmsg.setUuid(uuid);
            dmsg.setSession(msg.getSession());
            deleteModelServiceInQueue(dmsg,new Completion(msg) {
                @Override
                public void success() {
                    co.done();
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    // A failure is recorded and the loop still finishes that item, so one bad uuid
                    // never stops the others. For example, with three uuids of which one fails,
                    // the event carries one cause and the other two groups are still deleted.
                    co.addError(errorCode);
                    co.done();
                }
            });
        }).run(new WhileDoneCompletion(msg) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                // The error is set only when at least one cause was collected. An empty batch, or
                // one where every item succeeded, publishes an event with no error.
                if (!errorCodeList.getCauses().isEmpty()) {
                    evt.setError(errorCodeList);
                }
                bus.publish(evt);
            }
        });
    }

    /**
     * Single-group delete. Both success and failure end in exactly one published event.
     */
    private void handle(APIDeleteModelServiceInstanceGroupMsg msg) {
        APIDeleteModelServiceInstanceGroupEvent evt = new APIDeleteModelServiceInstanceGroupEvent(msg.getId());
        deleteModelServiceInQueue(msg, new Completion(msg) {
            @Override
            public void success() {
                bus.publish(evt);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                evt.setError(errorCode);
                bus.publish(evt);
            }
        });
    }

    /**
     * Looks up the group and its model center, calls AIHelper.padVLLMInstanceConfig for each
     * instance of the group before any message is sent, then forwards the delete to the "ai"
     * service owning that model center. The bus reply is mapped directly onto the completion.
     */
    @AsyncSafe
    private void deleteModelServiceInQueue(APIDeleteModelServiceInstanceGroupMsg msg, Completion completion) {
        ModelServiceInstanceGroupVO modelServiceInstanceGroupVO = Q.New(ModelServiceInstanceGroupVO.class).eq(ModelServiceInstanceGroupVO_.uuid, msg.getUuid()).find();
        modelServiceInstanceGroupVO.getInstances().forEach(instance -> AIHelper.padVLLMInstanceConfig(instance.getUuid()));
        ModelCenterVO modelCenterVO = Q.New(ModelCenterVO.class).eq(ModelCenterVO_.uuid, modelServiceInstanceGroupVO.getModelCenterUuid()).find();
        DeleteModelServiceInstanceGroupMsg dmsg = new DeleteModelServiceInstanceGroupMsg();
        dmsg.setUuid(msg.getUuid());

        // Routing uses the model center's uuid, not the group's, so the delete is carried out by
        // the node that owns the model center.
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

    /**
     * Moves the model-service-mode system tag from the API message onto the new instance group. A
     * null or empty tag list is a no-op.
     */
    private void createSystemTagFromDeployModelMsg(AbstractAPIDeployModelServiceMsg msg, String uuid) {
        if(CollectionUtils.isEmpty(msg.getSystemTags())){
            return ;
        }
        // Null entries are skipped. Only the first tag matching MODEL_SERVICE_MODE becomes a
        // non-inherent system tag on the group.
        msg.getSystemTags().stream().filter(Objects::nonNull).filter(systemTag -> AISystemTags.MODEL_SERVICE_MODE.isMatch(systemTag)).findFirst().ifPresent(mode -> {
            tagMgr.createNonInherentSystemTag(uuid, mode, ModelServiceInstanceGroupVO.class.getSimpleName());
        });
        // Every matching tag is removed from the message's own list, not just the first one. This
        // changes the message that the caller passed in.
        msg.getSystemTags().removeIf(systemTag -> AISystemTags.MODEL_SERVICE_MODE.isMatch(systemTag));
    }

    /**
     * Deploys a distributed model service. The API fields are copied into an internal message with
     * the DISTRIBUTED category and the session's account, and the message is routed to the owning
     * model center's node. The mode tag is created only on success, using the new group uuid from
     * the reply.
     */
    private void handle(APIDeployDistributedModelServiceMsg msg) {
        APIDeployDistributedModelServiceEvent evt = new APIDeployDistributedModelServiceEvent(msg.getId());
        DeployDistributedModelServiceMsg dmsg = new DeployDistributedModelServiceMsg();
        dmsg.setName(msg.getName());
        dmsg.setDescription(msg.getDescription());
        dmsg.setTemplateUuid(msg.getTemplateUuid());
        dmsg.setCategory(ModelServiceCategory.DISTRIBUTED);
        dmsg.setModelCenterUuid(msg.getModelCenterUuid());
        dmsg.setAccountUuid(msg.getSession().getAccountUuid());
        bus.makeTargetServiceIdByResourceUuid(dmsg, "ai", msg.getModelCenterUuid());
        bus.send(dmsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if(reply.isSuccess()){
                    // On success the reply is cast to DeployDistributedModelServiceReply, since
                    // its uuid and inventory are needed for the tag and the event.
                    DeployDistributedModelServiceReply r = (DeployDistributedModelServiceReply)reply;
                    createSystemTagFromDeployModelMsg(msg, r.getUuid());
                    evt.setInventory(r.getInventory());
                } else {
                    evt.setError(reply.getError());
                }
                bus.publish(evt);
            }
        });
    }

    /**
     * Shared deploy path for both API deploy messages. APIDeployModelServiceMsg becomes a
     * DeployModelServiceMsg with the SINGLE category. Any other subclass is handled as
     * APIDeployModelServiceFromExternalModelCenterMsg, and its checkpoint is copied into a
     * DeployModelServiceToExternalModelCenterMsg.
     */
    private void handle(AbstractAPIDeployModelServiceMsg msg) {
        APIDeployModelServiceEvent evt = new APIDeployModelServiceEvent(msg.getId());
        AbstractDeployModelServiceMsg dmsg;
        if(msg instanceof APIDeployModelServiceMsg) {
            dmsg = new DeployModelServiceMsg();
            ((DeployModelServiceMsg)dmsg).setCategory(ModelServiceCategory.SINGLE);
        } else {
            dmsg = new DeployModelServiceToExternalModelCenterMsg();
            ((DeployModelServiceToExternalModelCenterMsg)dmsg).setCheckpoint(((APIDeployModelServiceFromExternalModelCenterMsg) msg).getCheckpoint());
        }

        // Name, description, model center and account are common to both internal message types,
        // so they are set after the branch.
        dmsg.setName(msg.getName());
        dmsg.setDescription(msg.getDescription());
        dmsg.setModelCenterUuid(msg.getModelCenterUuid());
        dmsg.setAccountUuid(msg.getSession().getAccountUuid());
        bus.makeTargetServiceIdByResourceUuid(dmsg, "ai", msg.getModelCenterUuid());
        bus.send(dmsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if(reply.isSuccess()){
                    // Both branches expect an APIDeployModelServiceReply on success. Its uuid is
                    // used for the mode tag and its inventory fills the event.
                    APIDeployModelServiceReply r = (APIDeployModelServiceReply)reply;
                    createSystemTagFromDeployModelMsg(msg, r.getUuid());
                    evt.setInventory(r.getInventory());
                } else {
                    evt.setError(reply.getError());
                }
                bus.publish(evt);
            }
        });
    }

    /**
     * Writes a group's scrape config only when this node owns the group. On a node that does not
     * own it, any existing config for that uuid is deleted instead, so only the owner keeps
     * scraping it.
     */
    private void createScrapeConfig(ModelServiceInstanceGroupVO group) {
        if (!resourceDestinationMaker.isManagedByUs(group.getUuid())) {
            logger.debug(String.format("invalid create scrape config request, check your group uuid: %s", group.getUuid()));
            pscMgr.deleteModelServiceInstanceGroupConfig(group.getUuid());
            return;
        }

        PrometheusConfig.StaticConfig sc = new PrometheusConfig.StaticConfig();

        Set<String> targets = new HashSet<>();
        // Each instance URL becomes one scrape target. The HashSet removes duplicates, so two
        // instances with the same URL give a single target.
        group.getInstances().forEach(instance -> targets.add(instance.getUrl()));
        sc.targets = targets;
        pscMgr.writeModelServiceInstanceGroupConfig(group.getUuid(), group.getUuid(), ModelServiceInstanceGroupVO.class, sc);
    }

    /**
     * Same ownership rule as for groups. A model center not owned by this node has its scrape
     * config deleted.
     */
    private void createScrapeConfig(ModelCenterVO modelCenter) {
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

    /**
     * Reacts to a proxy config change on any resource, but acts only when the uuid belongs to a
     * model center. It pushes the new proxy, or no proxy when the inventory is null, to the model
     * center through the storage backend's setup.
     */
    @Override
    public void afterConfigUpdated(UserProxyConfigInventory proxy, String resourceUuid) {
        ModelCenterVO mc = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, resourceUuid).find();
        if (mc == null) {
            logger.debug(String.format("resource[uuid: %s] is not ModelCenterVO, skip afterAddToResource",resourceUuid));
            return;
        }

        ModelStorageBackend backend = new BentoBasedModelStorageBackend(mc);
        ModelCenterSpec spec = new ModelCenterSpec();
        spec.setProxy(proxy != null ? ModelCenterSpec.ProxySpec.fromProxyConfig(proxy) : null);
        // The completion has no parent message, and both outcomes are only logged, so a failed
        // proxy update is never reported back to whoever changed the config.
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

    /**
     * Runs three startup steps in a fixed order: nginx setup, scrape config refresh, then model
     * center reconnection.
     */
    @Override
    public void managementNodeReady() {
        setupNginxConfig();
        updateScrapeConfigs();
        loadModelCenters();
    }

    /**
     * Walks every model center. Those not owned by this node are untracked and skipped. Each owned
     * one is tracked first and then sent a ConnectModelCenterMsg on the local "ai" service.
     */
    private void loadModelCenters() {
        final List<ModelCenterVO> modelCenterVOList = Q.New(ModelCenterVO.class).list();
        for (ModelCenterVO mc: modelCenterVOList) {
            if (!resourceDestinationMaker.isManagedByUs(mc.getUuid())) {
                logger.debug(String.format("model center[uuid: %s] is not allowed to be managed by current node, untrack it", mc.getUuid()));
                tracker.untrack(mc.getUuid());
                continue;
            }

            // Tracking happens before the connect result is known. A failed connect later undoes
            // it through untrack.
            tracker.track(mc.getUuid());

            ConnectModelCenterMsg cmsg = new ConnectModelCenterMsg();
            cmsg.setUuid(mc.getUuid());
            bus.makeLocalServiceId(cmsg, "ai");
            // The sends are asynchronous and the loop does not wait for them, so
            // managementNodeReady can return while connections are still pending.
            bus.send(cmsg, new CloudBusCallBack(cmsg) {
                @Override
                public void run(MessageReply reply) {
                    if (reply.isSuccess()) {
                        logger.debug(String.format("model center[uuid: %s] is connected", mc.getUuid()));
                        // The scrape config is written only after a successful connect, so an
                        // unreachable model center gets no exporter target.
                        createScrapeConfig(mc);
                    } else {
                        logger.debug(String.format("model center[uuid: %s] is not available to reconnect: %s, untrack it", mc.getUuid(), reply.getError().getReadableDetails()));
                        tracker.untrack(mc.getUuid());
                    }
                }
            });
        }
    }

    /**
     * Treats the config as present when any trimmed line equals the listen directive exactly, or
     * contains the include directive anywhere in it.
     */
    private boolean configurationExists(List<String> lines, String serverListen, String serverInclude) {
        for (String line : lines) {
            if (line.trim().equals(serverListen) || line.trim().contains(serverInclude)) {
                logger.debug(String.format("nginx configuration already exist in conf, match line: %s", line));
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the main config, returns unchanged when the server block already appears, and
     * otherwise rewrites the whole file with the block inserted. IO errors from the read or the
     * write propagate to the caller.
     */
    private void updateMainNginxConfig(String mainNginxConfigPath, String serverListen, String serverInclude) throws IOException {
        Path path = Paths.get(mainNginxConfigPath);
        // Each directive gets a trailing semicolon and sits inside its own server block, indented
        // to match a block nested in http.
        String agentRedirectConf = String.format("    server {\n" +
                "        %s;\n" +
                "        %s;\n" +
                "    }\n", serverListen, serverInclude);

        List<String> lines = Files.readAllLines(path);
        if (configurationExists(lines, serverListen, serverInclude)) {
            return;
        }

        List<String> newLines = getRedirectNewConfLines(lines, agentRedirectConf);
        Files.write(path, newLines);
    }

    @NotNull
    private static List<String> getRedirectNewConfLines(List<String> lines, String agentRedirectConf) {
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

        // When no "http {" line or no later closing brace is found, the block is appended at the
        // end of the file.
        if (!serverBlockAdded) {
            newLines.add(agentRedirectConf);
        }

        return newLines;
    }

    /**
     * Writes a default main nginx config into the configured directory, overwriting any existing
     * file.
     */
    private void createNewConfig() throws IOException {
        String nginxConfigPath = AIGlobalConfig.NGINX_CONFIG_PATH.value(String.class);
        // The trailing slash matters because the log paths in the template are built by plain
        // concatenation: a path "/opt/ai/nginx" becomes "/opt/ai/nginx/", so error_log points to
        // "/opt/ai/nginx/error.log".
        if (!nginxConfigPath.endsWith("/")){
            nginxConfigPath += "/";
        }
        String nginxConfigPidFile = PathUtil.join(nginxConfigPath, AIConstants.NGINX_PID_FILE_NAME);
        // %1$s is reused for both log locations and %2$s is the pid file, so both logs and the pid
        // file live in the config directory.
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
        File file = new File(PathUtil.join(nginxConfigPath, AIConstants.NGINX_CONFIG_FILE_NAME));

        if (!PathUtil.exists(nginxConfigPath)) {
            ShellUtils.run(String.format("mkdir -p %s", nginxConfigPath));
        }
        // Ownership is reset recursively on every call, even when the directory already existed,
        // to the fixed user named in the command.
        ShellUtils.run(String.format("chown -R %s:%s %s", "zstack", "zstack", nginxConfigPath));
        // This is the same directory named by proxy_temp_path in the template, so it is created
        // and chowned before nginx is started with that config.
        String tempProxyDir = "/var/lib/zstack/nginx/temp/proxy";
        if (!PathUtil.exists(tempProxyDir)) {
            ShellUtils.run(String.format("mkdir -p %s", tempProxyDir));
        }
        ShellUtils.run(String.format("chown -R %s:%s %s", "zstack", "zstack", tempProxyDir));

        Files.write(file.toPath(), DEFAULT_CONTENT.getBytes());
    }

    /**
     * Installs and starts a system service for nginx with the configured main file, then sends a
     * reload with that file and prefix. In unit test mode it returns before touching the system.
     */
    private void reloadNginxConfig() {
        String nginxConfigPath = AIGlobalConfig.NGINX_CONFIG_PATH.value(String.class);
        String nginxConfigFile = PathUtil.join(nginxConfigPath, AIConstants.NGINX_CONFIG_FILE_NAME);

        if (CoreGlobalProperty.UNIT_TEST_ON) {
            return;
        }

        List<String> dependencies = Arrays.asList(
                "network.target",
                "remote-fs.target",
                "nss-lookup.target");

        ServiceUtils.installService("aios-management-node-nginx", "aios-management-node-nginx", "https://vendor.example", dependencies,
                String.format("nginx -c %s", nginxConfigFile));

        // A start failure is only logged, so the reload below is still attempted.
        try {
            ServiceUtils.startService("aios-management-node-nginx");
        } catch (Exception e) {
            logger.warn(String.format("failed to start nginx service, because %s", e.getMessage()));
        }

        String nginxReloadCmd = String.format("nginx -s reload -c %s -p %s", nginxConfigFile, nginxConfigPath);
        ShellResult rst = ShellUtils.runAndReturn(nginxReloadCmd);
        // A non-zero reload exit code is logged at debug level only and not thrown, so startup
        // continues either way.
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
        if (!PathUtil.exists(aiMNNginxConfigPath)) {
            // mkdirs returns false on failure here, and the method turns that into a
            // CloudRuntimeException. No sub config is written unless all three directories exist.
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


        // Each destination is paired with its own directory and file name constant. Jupyter is
        // written before the file browser.
        createSubNginxConf(serverRedirectDest, aiMNNginxConfigPath, AIConstants.SERVICE_NGINX_CONFIG_FILE_NAME);
        createSubNginxConf(jupyterRedirectDest, jupyterNginxConfigPath, AIConstants.JUPYTER_NGINX_CONFIG_FILE_NAME);
        createSubNginxConf(browserRedirectDest, fileBrowserNginxConfigPath, AIConstants.FILE_BROWSER_NGINX_CONFIG_FILE_NAME);
    }

}
