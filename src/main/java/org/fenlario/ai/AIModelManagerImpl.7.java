/*
 * Handles AI model-center work: adding models and model services, allocating, deploying and
 * deleting model service instance groups, syncing nginx rules, pinging model centers, and probing
 * instance health over HTTP. The static aroundBody methods take the service instance as self and
 * do the work. Most of them queue a task on thdf.chainSubmit or start a FlowChain or While loop
 * whose steps and completions are separate callback objects. Per-item asynchronous steps route
 * their arguments through private _lambda$ methods into AsyncSafeAspect. Replies go out on bus,
 * and methods given a completion report through it instead.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceSource;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.ai.message.AddModelReply;
import org.fenlario.ai.message.AddModelServiceMsg;
import org.fenlario.ai.message.AddModelServiceReply;
import org.fenlario.ai.message.AllocateModelServiceMsg;
import org.fenlario.ai.message.DeleteInstanceNginxRuleMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.ai.message.ModelCenterPingMsg;
import org.fenlario.ai.message.ModelCenterPingReply;
import org.fenlario.ai.message.SyncAINginxConfigurationMsg;
import org.fenlario.ai.message.SyncAINginxConfigurationReply;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.rest.RESTFacade;
import org.fenlario.header.tag.UserTagVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * Message handler for model centers that also joins management-node lifecycle, proxy-resource,
 * quota-reporting and initial-DB-value extension points. A BentoBasedModelStorageBackend is built
 * per call from a ModelCenterVO rather than held as a field, so every backend call uses the model
 * center row read for that call.
 */
public class AIModelManagerImpl extends AbstractService implements AIModelManager,
        ManagementNodeChangeListener, ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint, ReportQuotaExtensionPoint,
        PrepareDbInitialValueExtensionPoint {
    /**
     * Shared by all instances and by the static aroundBody methods, which log through it without
     * touching self.
     */
    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);

    /**
     * Spring injects the four facades below; the static bodies reach them through self, so they
     * are unset on an instance Spring did not wire.
     */
    @Autowired
    protected DatabaseFacade dbf;
    @Autowired
    protected CloudBus bus;
    @Autowired
    protected ThreadFacade thdf;
    @Autowired
    private RESTFacade restf;

    /**
     * Static parts handed to Factory.makeJP in the _lambda$ wrappers, one per wrapper, so each
     * wrapper's JoinPoint carries its own static part.
     */
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;

    /**
     * Result shared by the two steps of the health-check chain in isAlive_aroundBody24; both flags
     * start false, and the same object goes to the done callback.
     */
    static class InstanceHealthCheckResult {
        private InstanceHealthCheckResult() {}

        boolean live;
        boolean ready;

        /**
         * True when at least one probe succeeded, e.g. live=true and ready=false gives true; only
         * both false gives false.
         */
        public boolean anySuccess() {
            return live || ready;
        }
    }

    /**
     * Non-static inner class, so it is created with self.new from the static bodies; one instance
     * is passed to every step of a model-adding chain so values set by one step are seen by the
     * next.
     */
    class ModelBundle{
        ModelVO model;
        String pipelineTag;

        /**
         * Copies references only, so both bundles then point at the same ModelVO object and
         * changes to it show through either bundle.
         */
        final void pourTo(ModelBundle to){
            to.model = model;
            to.pipelineTag = pipelineTag;
        }
    }

    class ModelServiceBundle {
        ModelServiceVO modelService;
    }

    // the following steps run their bodies through AsyncSafeAspect
    private void _lambda$2(ModelServiceInstanceGroupVO group, List instanceBundles, ModelServiceInstanceVO instance,
            WhileCompletion whileCompletion) {
        // The JoinPoint carries every argument in call order, and the closure repeats them with
        // this and the point, so AsyncSafeAspect's around advice decides how the step body runs;
        // the WhileCompletion is among them so the body can move the loop on.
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

    private void _lambda$13(List instances, DeleteModelServiceInstanceGroupMsg dmsg, WhileCompletion whileCompletion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_66, this, this, new Object[]{instances, dmsg, whileCompletion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new AIModelManagerImpl$AjcClosure131(new Object[]{this, instances, dmsg, whileCompletion, point}),
                point);
    }

    private void _lambda$23(List instances, ModelCenterVO mc, WhileCompletion whileCompletion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_67, this, this, new Object[]{instances, mc, whileCompletion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new AIModelManagerImpl$AjcClosure133(new Object[]{this, instances, mc, whileCompletion, point}),
                point);
    }

    /**
     * Persists the tag straight through dbf, with no JoinPoint or aspect wrapping, unlike the
     * other _lambda$ methods.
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
        // Returns right after queueing; the message is given to the task object twice, and any
        // reply is left to that task.
        self.thdf.chainSubmit(new AIModelManagerImpl$1(self, msg, new AsyncBackup[0], msg));
    }

    static final void handle_aroundBody2(AIModelManagerImpl self, DeleteInstanceNginxRuleMsg msg, JoinPoint point) {
        MessageReply reply = new MessageReply();
        // A null result means the model center UUID in the message matches no row; the handler
        // then warns, replies with an operr error and returns before any backend is built.
        ModelCenterVO mc = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, msg.getModelCenterUuid()).find();
        if (mc == null) {
            logger.warn(String.format("model center[uuid: %s] not found", msg.getModelCenterUuid()));
            reply.setError(Platform.operr("model center[uuid: %s] not found", msg.getModelCenterUuid()));
            self.bus.reply(msg, reply);
            return;
        }

        BentoBasedModelStorageBackend backend = new BentoBasedModelStorageBackend(mc);
        // Both the rule's UUID and its internal URL go to the backend; the reply object is handed
        // to the callback, which is where it is sent.
        backend.deleteNginxRule(msg.getUuid(), msg.getInternalUrl(),
                new AIModelManagerImpl$2(self, msg, new AsyncBackup[0], msg, reply));
    }

    static final void handle_aroundBody4(AIModelManagerImpl self, ModelCenterPingMsg msg, JoinPoint point) {
        ModelCenterPingReply reply = new ModelCenterPingReply();
        // The backend is built from this lookup result with no null check before ping is called.
        ModelCenterVO modelCenter = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        ModelStorageBackend backend = new BentoBasedModelStorageBackend(modelCenter);
        backend.ping(new AIModelManagerImpl$3(self, msg, new AsyncBackup[0], msg, reply));
    }

    static final void handle_aroundBody6(AIModelManagerImpl self, SyncAINginxConfigurationMsg msg, JoinPoint point) {
        SyncAINginxConfigurationReply reply = new SyncAINginxConfigurationReply();
        List<ModelCenterVO> modelCenterVOs = Q.New(ModelCenterVO.class).list();
        // Only the first model center is used for rule sync; with none, backend stays null, which
        // only matters when rules are present.
        ModelStorageBackend backend = modelCenterVOs.isEmpty() ? null : new BentoBasedModelStorageBackend(modelCenterVOs.get(0));
        List nginxConfigs = msg.getNginxConfigRules();
        // The management-node nginx reload runs before any rule sync; if it throws, the error
        // reply is sent and the rule sync never starts.
        if (msg.getReloadMNNginx()) {
            try {
                self.setupNginxConfig();
            } catch (Exception e) {
                reply.setError(Platform.operr("Failed to reload nginx configuration: %s", e.getMessage()));
                self.bus.reply(msg, reply);
                return;
            }
        }

        // A null or empty rule list skips the sync and falls through to the plain reply below, so
        // a reload-only request gets one reply either way.
        if (nginxConfigs != null && !nginxConfigs.isEmpty()) {
            if (backend == null) {
                reply.setError(Platform.operr("no model center found to sync nginx rules"));
                self.bus.reply(msg, reply);
                return;
            }

            // Dry run is the default: only an explicit false in the message turns it off.
            Boolean dryRun = true;
            if (msg.getDryRun() != null) {
                dryRun = msg.getDryRun();
            }

            // rules are synced in batches of 100, one step per batch
            Integer endOfList = nginxConfigs.size() / 100 + 1;
            List<Integer> steps = IntStream.range(0, endOfList).boxed().collect(Collectors.toList());
            // Copies made only to be captured by the lambda; unSyncedRules is shared by every step
            // and then handed to the final completion with the reply.
            Boolean finalDryRun = dryRun;
            List unSyncedRules = new ArrayList<>();
            List finalNginxConfigs = nginxConfigs;
            new While(steps)
                    .each((step, whileCompletion) -> self._lambda$0(finalNginxConfigs, backend, finalDryRun, msg,
                            unSyncedRules, (Integer) step, whileCompletion))
                    .run(new AIModelManagerImpl$5(self, msg, new AsyncBackup[0], reply, unSyncedRules, msg));
            // Return so the plain reply below is not sent as well; the While completion handles
            // replying on this path.
            return;
        }

        self.bus.reply(msg, reply);
    }

    static final void addModelService_aroundBody8(AIModelManagerImpl self, AddModelServiceMsg addModelServiceMsg,
            ReturnValueCompletion completion, JoinPoint point) {
        APIAddModelServiceMsg msg = addModelServiceMsg.getApiMessage();
        ModelCenterVO center = self.dbf.findByUuid(msg.getModelCenterUuid(), ModelCenterVO.class);
        // The UUID is written back into the API message before use, so the backend call and the
        // new VO share the same UUID.
        if (msg.getResourceUuid() == null) {
            msg.setResourceUuid(Platform.getUuid());
        }

        // The VO is filled here but not persisted; it is passed to the backend callback together
        // with the API message and the completion.
        ModelServiceVO modelServiceVO = new ModelServiceVO();
        modelServiceVO.setUuid(msg.getResourceUuid());
        modelServiceVO.setDescription(msg.getDescription());
        modelServiceVO.setName(msg.getName());
        modelServiceVO.setYaml(msg.getYaml());
        modelServiceVO.setRequestCpu(msg.getRequestCpu());
        modelServiceVO.setRequestMemory(msg.getRequestMemory());
        modelServiceVO.setAccountUuid(msg.getSession().getAccountUuid());
        modelServiceVO.setSource(ModelServiceSource.fromString(msg.getSource()));
        // A null framework leaves the VO's own default in place instead of overwriting it with
        // null.
        if (msg.getFramework() != null) {
            modelServiceVO.setFramework(msg.getFramework());
        }
        modelServiceVO.setCondaVersion(msg.getCondaVersion());
        modelServiceVO.setStartCommand(msg.getStartCommand());
        modelServiceVO.setPythonVersion(msg.getPythonVersion());
        // System defaults to false and is overwritten only when the message sets it.
        modelServiceVO.setSystem(false);
        if (msg.getGpuComputeCapability() != null) {
            // Converted to the GpuComputeCapability type only when given; otherwise the field
            // keeps its default.
            modelServiceVO.setGpuComputeCapability(GpuComputeCapability.fromComputeCapability(msg.getGpuComputeCapability()));
        }
        if (msg.isSystem() != null) {
            modelServiceVO.setSystem(msg.isSystem());
        }
        modelServiceVO.setModelCenterUuid(msg.getModelCenterUuid());
        // Enum valueOf throws IllegalArgumentException for a name that matches no
        // ModelServiceType, and NullPointerException for null, before the backend is called.
        modelServiceVO.setType(ModelServiceType.valueOf(msg.getType()));

        BentoBasedModelStorageBackend backend = new BentoBasedModelStorageBackend(center);
        backend.addModelService(msg,
                new AIModelManagerImpl$6(self, addModelServiceMsg, new AsyncBackup[0], modelServiceVO, msg, completion));
    }

    /**
     * Two steps run in order over one shared ModelServiceBundle; on success the done callback gets
     * the same bundle and the reply, and on failure the error callback gets only the reply.
     */
    static final void handle_aroundBody10(AIModelManagerImpl self, AddModelServiceMsg addModelServiceMsg,
            JoinPoint point) {
        AddModelServiceReply reply = new AddModelServiceReply();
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

    /**
     * Sets a UUID on the API message when absent, as in addModelService, then calls the backend
     * with a fresh ModelBundle.
     */
    static final void doAddModel_aroundBody12(AIModelManagerImpl self, AddModelMsg addModelMsg,
            ReturnValueCompletion completion, JoinPoint point) {
        ModelBundle bundle = self.new ModelBundle();
        APIAddModelMsg msg = addModelMsg.getApiMessage();
        ModelCenterVO center = self.dbf.findByUuid(msg.getModelCenterUuid(), ModelCenterVO.class);
        if (msg.getResourceUuid() == null) {
            msg.setResourceUuid(Platform.getUuid());
        }

        // Read before the backend call and passed to the callback, so the callback has the install
        // path as it was when the call began.
        String originInstall = msg.getInstallPath();
        BentoBasedModelStorageBackend backend = new BentoBasedModelStorageBackend(center);
        backend.addModel(msg,
                new AIModelManagerImpl$11(self, addModelMsg, new AsyncBackup[0], msg, originInstall, bundle, completion));
    }

    /**
     * Three steps share one ModelBundle; the done callback receives that bundle with the reply,
     * and the error callback receives only the reply.
     */
    static final void handle_aroundBody14(AIModelManagerImpl self, AddModelMsg addModelMsg, JoinPoint point) {
        AddModelReply reply = new AddModelReply();
        ModelBundle bundle = self.new ModelBundle();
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
        // Queues the deletion as a chain task and returns; the message is given to the task twice.
        self.thdf.chainSubmit(new AIModelManagerImpl$17(self, msg, new AsyncBackup[0], msg));
    }

    static final void deleteGroupInstances_aroundBody18(AIModelManagerImpl self,
            ModelServiceInstanceGroupVO groupVO, ReturnValueCompletion completion, JoinPoint point) {
        // Wrapped with Collections.synchronizedList so each add and read is serialized whichever
        // thread the per-instance callbacks run on; the list is then given to the final
        // completion.
        List instanceBundles = Collections.synchronizedList(new ArrayList<>());
        // Iterates the group's instances, each through _lambda$2 with the group and the shared
        // list; an empty instance list still reaches the run completion.
        new While(groupVO.getInstances())
                .each((instance, whileCompletion) -> self._lambda$2(groupVO, instanceBundles,
                        (ModelServiceInstanceVO) instance, whileCompletion))
                .run(new AIModelManagerImpl$23(self, completion, new AsyncBackup[0], completion, instanceBundles));
    }

    static final void handle_aroundBody20(AIModelManagerImpl self, DeployModelServiceMsg msg, JoinPoint point) {
        // Queues deployment as a chain task and returns without replying here.
        self.thdf.chainSubmit(new AIModelManagerImpl$24(self, msg, new AsyncBackup[0], msg));
    }

    static final void checkService_aroundBody22(AIModelManagerImpl self, String url, Completion completion,
            JoinPoint point) {
        logger.info(String.format("check service %s", url));
        Map<String, String> headers = new HashMap<>();
        // Only an accept header is sent, and the GET body is null.
        headers.put("accept", "*/*");
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setAll(headers);
        HttpEntity<String> req = new HttpEntity<>(null, requestHeaders);
        // The startup check interval in seconds is used as the request timeout, so a slow endpoint
        // fails this single check rather than blocking longer.
        Integer checkInterval = AIGlobalConfig.SERVICE_STARTUP_CHECK_INTERVAL_SECONDS.value(Integer.class);
        try {
            // The response is not read; any call that returns without throwing counts as success.
            self.restf.syncRawJson(url, req, HttpMethod.GET, TimeUnit.SECONDS, checkInterval);
        } catch (Exception e) {
            // Every exception, timeouts included, becomes a failure whose message holds the
            // exception text, and the method returns so success is never also called.
            completion.fail(Platform.operr("failed to get ready status, because %s", e.toString()));
            return;
        }

        completion.success();
    }

    static final void isAlive_aroundBody24(AIModelManagerImpl self, ModelServiceInstanceInventory instance,
            String redirectIP, Completion completion, JoinPoint point) {
        // The chain is named after the instance UUID; both steps receive the same result object
        // and error list, so the done callback can use the flags and any collected errors
        // together.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName(String.format("check-model-service-instance-%s", instance.getUuid()));
        ErrorCodeList errorCodeList = new ErrorCodeList();
        InstanceHealthCheckResult result = new InstanceHealthCheckResult();
        // Error is registered before done, but each receives only its own callbacks; the done
        // callback alone gets the result, the instance and the error list.
        chain.then(new AIModelManagerImpl$25(self, instance, result, redirectIP, errorCodeList))
                .then(new AIModelManagerImpl$26(self, instance, result, redirectIP, errorCodeList))
                .error(new AIModelManagerImpl$27(self, completion, new AsyncBackup[0], completion))
                .done(new AIModelManagerImpl$28(self, completion, new AsyncBackup[0], result, instance, completion,
                        errorCodeList))
                .start();
    }
}
