/*
 * Flow step that replaces two Kubernetes services for a model service group: a regular one named
 * after the resource and a storage-network one named by the K8sNameGetter. run looks up the
 * group's model center and builds one service spec from the AI config that an earlier step stored
 * in the flow data. It wraps that spec in both services and prepares a ReplaceKubernetesServiceMsg
 * for each. A While loop sends each message through sendReplaceServiceMsg inside the
 * AsyncSafeAspect around-advice. Replies go to ContainerModelServiceBackend$15$1, and the loop's
 * end goes to ContainerModelServiceBackend$15$2, which fails or advances the trigger.
 */
package org.fenlario.ai.container;

import io.kubernetes.client.openapi.models.V1Service;
import io.kubernetes.client.openapi.models.V1ServiceSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.ai.AIConfigYaml;
import org.fenlario.ai.AIGlobalConfig;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelServiceVO_;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.container.ContainerGlobalConfig;
import org.fenlario.container.message.ReplaceKubernetesServiceMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vo.ResourceVO_;

class ContainerModelServiceGroupDeleteDeploymentSubFlow extends NoRollbackFlow {
    String __name__ = "update-k8s-network-services";
    final ContainerModelServiceBackend backend;
    private final ModelServiceInstanceGroupVO group;
    private final String resourceName;
    private final String aiConfigYamlKey;
    private final String nameSpace;
    private final ContainerModelServiceBackend.K8sNameGetter k8sNameGetter;
    /**
     * Static join-point part for the advised send; it is assigned in the static initializer, which
     * runs before any instance can call sendReplaceServiceMsg.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    ContainerModelServiceGroupDeleteDeploymentSubFlow(ContainerModelServiceBackend backend, ModelServiceInstanceGroupVO group, String resourceName, String aiConfigYamlKey, String nameSpace, ContainerModelServiceBackend.K8sNameGetter k8sNameGetter) {
        this.backend = backend;
        this.group = group;
        this.resourceName = resourceName;
        this.aiConfigYamlKey = aiConfigYamlKey;
        this.nameSpace = nameSpace;
        this.k8sNameGetter = k8sNameGetter;
    }

    public void run(FlowTrigger trigger, Map data) {
        // The model center is found in two lookups: the group's model service row gives a
        // modelCenterUuid, and that uuid selects the ModelCenterVO. A null at either lookup fails
        // the trigger before anything is sent.
        String modelCenterUuid = Q.New(ModelServiceVO.class).select(ModelServiceVO_.modelCenterUuid).eq(ResourceVO_.uuid, this.group.getModelServiceUuid()).findValue();
        if (modelCenterUuid == null) {
            trigger.fail(Platform.operr("Can not find model center to get its network config with model service uuid %s, fail to restart network service", this.group.getModelServiceUuid()));
            return;
        }
        ModelCenterVO modelCenterVO = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, modelCenterUuid).find();
        if (modelCenterVO == null) {
            trigger.fail(Platform.operr("model center with uuid %s not found", modelCenterUuid));
            return;
        }
        // Example: a resourceName of "demo" gives the service name "demo-service".
        String serviceName = String.format("%s-service", this.resourceName);
        // Relies on the get-ai-config step having stored the parsed AIConfigYaml under
        // aiConfigYamlKey, with at least one service and one port; only the first port of the
        // first service is used.
        AIConfigYaml aiConfigYaml = (AIConfigYaml)data.get(this.aiConfigYamlKey);
        List ports = aiConfigYaml.getServices().get(0).getPorts();
        Integer port = (Integer)ports.get(0);
        // The service port comes from the config YAML, while the container port and the label key
        // come from global config; all of them feed a single spec.
        Integer containerPort = AIGlobalConfig.JUPYTER_LISTEN_PORT.value(Integer.class);
        String resourceLabelKey = ContainerGlobalConfig.RESOURCE_LABEL_KEY.value(String.class);
        V1ServiceSpec serviceSpec = this.backend.buildServiceSpec(serviceName, resourceLabelKey, this.resourceName, port, containerPort);
        // Both services share that one spec and differ only in name and in the final flag passed
        // to buildService: false here, true for the storage-network service.
        V1Service v1Service = this.backend.buildService(serviceName, this.nameSpace, modelCenterVO, serviceSpec, false);
        String serviceNameForStorageNetwork = this.k8sNameGetter.getStorageServiceName();
        V1Service v1StorageNetworkService = this.backend.buildService(serviceNameForStorageNetwork, this.nameSpace, modelCenterVO, serviceSpec, true);
        // The first non-null cluster id among the group's instances is used for both messages; if
        // no instance has one, clusterId stays null and is set as null.
        Long clusterId = this.group.getInstances().stream().map(ModelServiceInstanceVO::getClusterId).filter(Objects::nonNull).findFirst().orElse(null);
        ArrayList<ReplaceKubernetesServiceMsg> rmsgList = new ArrayList<ReplaceKubernetesServiceMsg>();
        // The two messages are filled the same way apart from the service they carry: same
        // account, port as a string, namespace and cluster id.
        ReplaceKubernetesServiceMsg replaceKubernetesServiceMsg = new ReplaceKubernetesServiceMsg();
        replaceKubernetesServiceMsg.setService(v1Service);
        replaceKubernetesServiceMsg.setAccountUuid(this.group.getAccountUuid());
        replaceKubernetesServiceMsg.setPort(String.valueOf(port));
        replaceKubernetesServiceMsg.setNamespace(this.nameSpace);
        replaceKubernetesServiceMsg.setClusterId(clusterId);
        // Sets the target service id from "container" and the simple name of
        // AbstractAPIDeployModelServiceMsg, as the deployment update step also does for its
        // message.
        this.backend.bus.makeTargetServiceIdByResourceUuid(replaceKubernetesServiceMsg, "container", AbstractAPIDeployModelServiceMsg.class.getSimpleName());
        rmsgList.add(replaceKubernetesServiceMsg);
        ReplaceKubernetesServiceMsg replaceStorageKubernetesServiceMsg = new ReplaceKubernetesServiceMsg();
        replaceStorageKubernetesServiceMsg.setService(v1StorageNetworkService);
        replaceStorageKubernetesServiceMsg.setAccountUuid(this.group.getAccountUuid());
        replaceStorageKubernetesServiceMsg.setPort(String.valueOf(port));
        replaceStorageKubernetesServiceMsg.setNamespace(this.nameSpace);
        replaceStorageKubernetesServiceMsg.setClusterId(clusterId);
        this.backend.bus.makeTargetServiceIdByResourceUuid(replaceStorageKubernetesServiceMsg, "container", AbstractAPIDeployModelServiceMsg.class.getSimpleName());
        rmsgList.add(replaceStorageKubernetesServiceMsg);
        // Each message is sent with its own WhileCompletion; the trigger goes to the final
        // completion both as its backup and as the trigger it fails or advances.
        new While<>(rmsgList).each((msg, completion) -> sendReplaceServiceMsg(msg, completion))
                .run(new ContainerModelServiceBackend$15$2(this, trigger, new AsyncBackup[0], trigger));
    }

    // wraps the send in the AsyncSafeAspect advice
    private void sendReplaceServiceMsg(ReplaceKubernetesServiceMsg msg, WhileCompletion whileCompletion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, msg, whileCompletion);
        AsyncSafeAspect asyncSafeAspect = AsyncSafeAspect.aspectOf();
        Object[] closureArgs = new Object[]{this, msg, whileCompletion, joinPoint};
        // The closure captures the flow, message, completion and join point in that order,
        // matching the state indexes ContainerModelServiceBackend$15$AjcClosure1 reads when the
        // advice proceeds.
        asyncSafeAspect.ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new ContainerModelServiceBackend$15$AjcClosure1(closureArgs), joinPoint);
    }

    // static join point describing the advised method execution
    static {
        Factory factory = new Factory("ContainerModelServiceBackend.java", ContainerModelServiceGroupDeleteDeploymentSubFlow.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$0", "org.fenlario.ai.container.ContainerModelServiceGroupDeleteDeploymentSubFlow", "org.fenlario.container.message.ReplaceKubernetesServiceMsg:org.fenlario.header.core.WhileCompletion", "msg:whileCompletion", "", "void"), 1265);
    }

    static final void lambda$0_aroundBody0(ContainerModelServiceGroupDeleteDeploymentSubFlow flow, ReplaceKubernetesServiceMsg msg, WhileCompletion whileCompletion, JoinPoint joinPoint) {
        // The actual send: the reply goes to ContainerModelServiceBackend$15$1, which adds any
        // error to whileCompletion and then marks it done.
        flow.backend.bus.send(msg, new ContainerModelServiceBackend$15$1(flow, whileCompletion, new AsyncBackup[0], whileCompletion));
    }
}
