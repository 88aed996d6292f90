/*
 * Flow step that writes the current AI config into a Kubernetes deployment and replaces that
 * deployment. run reads a V1Deployment from the flow data under v1DeploymentToken and the parsed
 * AIConfigYaml under aiConfigYamlKey, so earlier steps must have stored both. It checks the path
 * down to the first container's env list and swaps that container's AI_YAML_STRING variable for
 * the config's YAML text. It then sends a ReplaceDeploymentMsg on the bus.
 * ContainerModelServiceBackend$14$1 handles the reply, advancing the trigger on success or failing
 * it with the reply's error.
 */
package org.fenlario.ai.container;

import io.kubernetes.client.openapi.models.V1Deployment;
import io.kubernetes.client.openapi.models.V1EnvVar;

import java.util.Map;
import java.util.Objects;

import org.fenlario.ai.AIConfigYaml;
import org.fenlario.ai.AIGlobalConfig;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.container.message.ReplaceDeploymentMsg;
import org.fenlario.core.Platform;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class ContainerModelServiceGroupUpdateDeploymentSubFlow extends NoRollbackFlow {
    String __name__ = "restart-k8s-deployment";
    final ContainerModelServiceBackend backend;
    /**
     * Flow-data key holding the V1Deployment that this step updates.
     */
    private final String v1DeploymentToken;
    private final Completion completion;
    private final String aiConfigYamlKey;
    private final String deploymentName;
    private final String nameSpace;
    private final ModelServiceInstanceGroupVO group;

    ContainerModelServiceGroupUpdateDeploymentSubFlow(ContainerModelServiceBackend backend, String v1DeploymentToken, Completion completion, String aiConfigYamlKey, String deploymentName, String nameSpace, ModelServiceInstanceGroupVO group) {
        this.backend = backend;
        this.v1DeploymentToken = v1DeploymentToken;
        this.completion = completion;
        this.aiConfigYamlKey = aiConfigYamlKey;
        this.deploymentName = deploymentName;
        this.nameSpace = nameSpace;
        this.group = group;
    }

    public void run(FlowTrigger trigger, Map data) {
        V1Deployment v1Deployment = (V1Deployment)data.get(this.v1DeploymentToken);
        // Every link down to the first container's env list must exist, because the env var is
        // appended to that list. Otherwise the flow fails and the deployment is printed.
        if (v1Deployment == null || v1Deployment.getSpec() == null || v1Deployment.getSpec().getTemplate() == null || v1Deployment.getSpec().getTemplate().getSpec() == null || v1Deployment.getSpec().getTemplate().getSpec().getContainers() == null || v1Deployment.getSpec().getTemplate().getSpec().getContainers().isEmpty() || v1Deployment.getSpec().getTemplate().getSpec().getContainers().get(0).getEnv() == null) {
            trigger.fail(Platform.operr("Invalid k8s deployment yaml: %s", String.valueOf(v1Deployment)));
            return;
        }
        // Read without a null check; expects the parsed config that the get-ai-config step stores
        // under this key.
        AIConfigYaml aiConfigYaml = (AIConfigYaml)data.get(this.aiConfigYamlKey);
        V1EnvVar yamlString = new V1EnvVar().name("AI_YAML_STRING").value(aiConfigYaml.toYaml());
        // Only the first container receives AI_YAML_STRING, in place of the one it already has;
        // any other containers are left as they are.
        v1Deployment.getSpec().getTemplate().getSpec().getContainers().get(0).getEnv().removeIf(env -> "AI_YAML_STRING".equals(env.getName()));
        // Example: env [A, AI_YAML_STRING=old, B] becomes [A, B, AI_YAML_STRING=new], so exactly
        // one such entry remains and it sits at the end of the list.
        Objects.requireNonNull(v1Deployment.getSpec().getTemplate().getSpec().getContainers().get(0).getEnv()).add(yamlString);
        Integer serviceStartupCheckInterval = AIGlobalConfig.SERVICE_STARTUP_CHECK_INTERVAL_SECONDS.value(Integer.class);
        // The message asks to wait for ready pods, using the configured startup check interval and
        // a fixed wait time of 30; the account comes from the group.
        ReplaceDeploymentMsg msg = new ReplaceDeploymentMsg();
        msg.setDeploymentName(this.deploymentName);
        msg.setDeployment(v1Deployment);
        msg.setNamespace(this.nameSpace);
        msg.setPretty("false");
        msg.setWaitPodReady(true);
        msg.setCheckPodStatusInterval(serviceStartupCheckInterval);
        msg.setTimeToWaitPodReady(30L);
        msg.setAccountUuid(this.group.getAccountUuid());
        this.backend.bus.makeTargetServiceIdByResourceUuid(msg, "container", AbstractAPIDeployModelServiceMsg.class.getSimpleName());
        // The trigger is passed both as the callback's backup and as the trigger it advances or
        // fails, with an empty backup array.
        this.backend.bus.send(msg, new ContainerModelServiceBackend$14$1(this, trigger, new AsyncBackup[0], trigger));
    }
}
