/*
 * Implements the virtual-machine backend for model services. Deployment, instance deletion and
 * group restart each build a simple flow chain of step objects that run in the listed order and
 * report to the caller's completion through separate done and error handlers. Image validation and
 * YAML metadata preparation are package-level helpers for those steps, and the URL helpers join a
 * VM nic's IP and a port into an address. Evaluation task cancel and progress queries go straight
 * to the evaluation agent over the REST facade, the only injected service used directly here.
 */
package org.fenlario.ai.vm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.AIConfigYaml;
import org.fenlario.ai.ModelServiceBackend;
import org.fenlario.ai.ModelServiceBackendType;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.evaluation.ModelEvaluationAgent;
import org.fenlario.ai.evaluation.ModelEvaluationTaskProgress;
import org.fenlario.ai.message.ModelService;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.rest.RESTFacade;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmNicInventory;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.tag.TagManager;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

public class VmModelServiceBackend implements ModelServiceBackend {
    protected static final CLogger logger = Utils.getLogger(VmModelServiceBackend.class);

    @Autowired
    DatabaseFacade dbf;
    @Autowired
    CloudBus bus;
    @Autowired
    private RESTFacade restf;
    @Autowired
    TagManager tagMgr;

    @Override
    public ModelServiceBackendType getType() {
        return ModelServiceBackendType.VirtualMachine;
    }

    /**
     * Returns null when the image can be used and an operation error otherwise, so a caller such
     * as the first deployment step can turn a non-null result into a failure. Surrounding spaces,
     * tabs and line breaks are stripped first, so an ID padded with a space and a newline is
     * looked up without them.
     */
    final ErrorCode validateServiceVmImageBeforeDeployment(ModelService modelService, ModelServiceInventory service) {
        String imageUuid = StringUtils.strip(modelService.getVmImageUuid(), " \t\n\r");

        // Only a null image UUID from the message reaches this branch, and the error quotes the
        // whole service YAML for context.
        if (imageUuid == null) {
            return Platform.operr("cannot get imageUuid from yaml: %s", service.getYaml());
        }

        // The check queries the image table by UUID for existence and does not load the row.
        if (!Q.New(ImageVO.class).eq(ResourceVO_.uuid, imageUuid).isExists()) {
            return Platform.operr("cannot find image [uuid: %s]", imageUuid);
        }

        return null;
    }

    /**
     * Fills the config YAML in place: startup parameters from the message, then environment
     * entries merged from the YAML and the message, then distributed inference settings when a
     * node count is set. It can throw OperationFailureException instead of returning an error, so
     * callers must be ready for an exception.
     */
    final void prepareYamlFormatServiceMetadata(AIConfigYaml configYaml, ModelService modelService, VmInstanceInventory vm) {
        // environment variable from yaml
        final List<String> environmentValuesFromYaml = configYaml.getEnv();
        // The guard stops the list from being pretty-printed to JSON unless trace logging is on;
        // the same pattern repeats below.
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("environmentValues from model service yaml: %s", JSONObjectUtil.dumpPretty(environmentValuesFromYaml)));
        }
        // A HashMap gathers the merged variables, so a later value for the same key replaces an
        // earlier one and the order in which they reach the YAML is not fixed.
        Map<String, String> environmentToService = new HashMap<>();
        if (!CollectionUtils.isEmpty(environmentValuesFromYaml)) {
            for (String env : environmentValuesFromYaml) {
                if (env == null) {
                    continue;
                }

                // The limit of 2 splits only at the first colon: 'PATH:/a:/b' gives key PATH and
                // value '/a:/b', 'KEY:' gives an empty value, and 'KEY' with no colon yields one
                // part and is skipped.
                final String[] envParts = env.split(":", 2);
                if (envParts.length != 2) {
                    if (logger.isTraceEnabled()) {
                        logger.trace(String.format("invalid env format: %s", env));
                    }
                    continue;
                }
                environmentToService.put(envParts[0], envParts[1]);
            }
        }

        // environment variable from msg
        if (modelService.getEnvironmentVariables() != null) {
            if (logger.isTraceEnabled()) {
                logger.trace(String.format("environmentValues from msg: %s", JSONObjectUtil.dumpPretty(modelService.getEnvironmentVariables())));
            }
            // Message variables are merged after the YAML ones, so on a shared key the message
            // wins; for example YAML 'MODE:a' plus message MODE=b leaves MODE=b.
            environmentToService.putAll(modelService.getEnvironmentVariables());
            if (logger.isTraceEnabled()) {
                logger.trace(String.format("environmentValues after merge: %s", JSONObjectUtil.dumpPretty(environmentToService)));
            }
        }

        // startup parameters from msg
        if (modelService.getStartupParameters() != null && !modelService.getStartupParameters().isEmpty()) {
            // Startup parameters bypass the merge map and are added directly, in the message map's
            // iteration order.
            for (Map.Entry<String, String> entry : modelService.getStartupParameters().entrySet()) {
                configYaml.addStartupParameter(entry.getKey(), entry.getValue());
            }
        }
        if (!environmentToService.isEmpty()) {
            for (Map.Entry<String, String> entry : environmentToService.entrySet()) {
                configYaml.addEnvironmentParameter(entry.getKey(), entry.getValue());
            }
        }

        // Handle distributed inference parameters
        if (modelService.getNodeNumber() != null) {
            // These inference parameters are set only for distributed runs, which a non-null node
            // number signals, and each value is written as a string.
            configYaml.addInferenceParam("nodeNumber", String.valueOf(modelService.getNodeNumber()));
            configYaml.addInferenceParam("nodeRank", String.valueOf(modelService.getNodeRank()));
            configYaml.addInferenceParam("tensorParallelSize", String.valueOf(modelService.getTensorParallelSize()));
            if (modelService.getInitialAddress() != null) {
                configYaml.addInferenceParam("distributeInitAddress", modelService.getInitialAddress());
            } else {
                // Without an explicit init address, the VM's nic in its default L3 network
                // supplies one; if no nic is on that network, the whole preparation stops with an
                // exception.
                if (vm.getVmNics().stream().noneMatch(nic -> nic.getL3NetworkUuid().equals(vm.getDefaultL3NetworkUuid()))) {
                    throw new OperationFailureException(Platform.operr("Cannot find vm nic's ip in default l3 network[uuid: %s] which is required for distributed model service", vm.getDefaultL3NetworkUuid()));
                }
                // The check above ensures a match, so get() cannot fail for lack of a nic here,
                // and the first matching nic's IP is used.
                configYaml.addInferenceParam("distributeInitAddress", vm.getVmNics().stream().filter(nic -> nic.getL3NetworkUuid().equals(vm.getDefaultL3NetworkUuid())).findFirst().get().getIp());
            }
        }
    }

    @Override
    public void deployModelService(ModelService modelService, String groupUuid, ModelCenterVO modelCenter, ModelServiceInventory service, ReturnValueCompletion<String> completion) {
        // Steps run in the listed order, starting with image validation followed by four more
        // steps, and the outcome reaches the caller's String completion once, through either the
        // done or the error handler.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName(String.format("deploy-model-service-%s", service.getName()));
        chain.then(new VmModelServiceBackend$1(this, modelService, service))
                .then(new VmModelServiceBackend$2(this, modelService, service, modelCenter))
                .then(new VmModelServiceBackend$3(this, service, modelService))
                .then(new VmModelServiceBackend$4(this))
                .then(new VmModelServiceBackend$5(this, modelCenter, groupUuid, modelService))
                .done(new VmModelServiceBackend$6(this, completion, new AsyncBackup[0], completion))
                .error(new VmModelServiceBackend$7(this, completion, new AsyncBackup[0], completion)).start();
    }

    final String getInternalUrl(VmInstanceInventory inventory, String networkUuid, Integer port) {
        String storageIP = getIpAccordingNetworkUuid(inventory, networkUuid);
        if (StringUtils.isEmpty(storageIP)) {
            storageIP = "";
        } else {
            storageIP = storageIP + ":" + port;
        }

        return storageIP;
    }

    /**
     * Unlike getInternalUrl, this always returns an address with the port appended and prefers the
     * IP on the default L3 network.
     */
    final String getUrl(VmInstanceInventory inventory, Integer port) {
        String defaultIP = getIpAccordingNetworkUuid(inventory, inventory.getDefaultL3NetworkUuid());
        String ip = defaultIP;

        // Falling back to the first nic requires the VM to have at least one nic, because an empty
        // nic list makes get(0) throw IndexOutOfBoundsException.
        if (StringUtils.isEmpty(ip)) {
            // fall back to the first nic
            ip = inventory.getVmNics().get(0).getIp();
        }

        ip = ip + ":" + port;
        return ip;
    }

    /**
     * Returns the IP of the first nic whose L3 network UUID equals the given one, or an empty
     * string when none matches, so callers test with isEmpty rather than for null.
     */
    private String getIpAccordingNetworkUuid(VmInstanceInventory inventory, String networkUuid) {
        String ip = "";

        VmNicInventory vmNicInventory = inventory.getVmNics().stream()
                .filter(nic -> nic.getL3NetworkUuid().equals(networkUuid))
                .findFirst()
                .orElse(null);

        if (vmNicInventory != null) {
            ip = vmNicInventory.getIp();
        }

        return ip;
    }

    @Override
    public void deleteModelServiceInstance(ModelServiceInstanceVO instance, Completion completion) {
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName(String.format("delete-model-service-instance-group-%s", instance.getUuid()));

        // Deletion runs two instance steps in order, and the shared fail and success handlers pass
        // the result on to the completion.
        chain.then(new VmModelServiceBackend$8(this, instance))
                .then(new VmModelServiceBackend$9(this, instance))
                .error(new FailCompletionHandler(completion, new AsyncBackup[0], completion))
                .done(new SuccessCompletionHandler(completion, new AsyncBackup[0], completion)).start();
    }

    @Override
    public void cancelTask(ModelServiceInstanceVO instance, String taskUuid, Completion completion) {
        // Cancel and progress requests are handed unchanged to the evaluation agent along with
        // this backend's REST facade.
        ModelEvaluationAgent.cancelTask(restf, instance, taskUuid, completion);
    }

    @Override
    public void getTaskProgress(ModelServiceInstanceVO instance, ReturnValueCompletion<List<ModelEvaluationTaskProgress>> completion) {
        ModelEvaluationAgent.getTaskProgress(restf, instance, completion);
    }

    @Override
    public void restartModelServiceGroup(ModelServiceInstanceGroupVO group, Completion completion) {
        // A group with no instances completes successfully at once, without building a chain.
        if (CollectionUtils.isEmpty(group.getInstances())) {
            completion.success();
            return;
        }

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        // The three group flows run in the listed order, the first and third of which receive this
        // backend, and the result reaches the completion through the error or done handler.
        chain.then(new StopVmInstancesFlow(this, group))
                .then(new UpdateVmUserdataFlow(group))
                .then(new ProcessInstancesFlow(this, group))
                .error(new VmModelServiceBackend$15(this, completion, new AsyncBackup[0], completion))
                .done(new VmModelServiceBackend$16(this, completion, new AsyncBackup[0], completion)).start();
    }
}
