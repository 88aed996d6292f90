package org.fenlario.ai.container;

import java.util.Map;

import org.fenlario.ai.AIConfigYaml;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.core.Platform;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

/**
 * Flow step that picks the AI config YAML from the group's instances and stores the parsed config
 * in the flow data under aiConfigYamlKey for later steps.
 */
class ContainerModelServiceGroupGetRunningServiceYamlSubFlow extends NoRollbackFlow {
    String __name__ = "get-ai-config";
    final ContainerModelServiceBackend backend;
    private final ModelServiceInstanceGroupVO group;
    private final Completion completion;
    private final String aiConfigYamlKey;

    ContainerModelServiceGroupGetRunningServiceYamlSubFlow(ContainerModelServiceBackend backend, ModelServiceInstanceGroupVO group, Completion completion, String aiConfigYamlKey) {
        this.backend = backend;
        this.group = group;
        this.completion = completion;
        this.aiConfigYamlKey = aiConfigYamlKey;
    }

    public void run(FlowTrigger trigger, Map data) {
        AIConfigYaml aiConfigYaml;
        String aiConfigYamlStr = null;
        // Only instances with a k8s resource YAML count; the first of those with a non-null yaml
        // wins and ends the loop.
        for (ModelServiceInstanceVO instance : this.group.getInstances()) {
            if (instance.getK8sResourceYaml() == null) {
                ContainerModelServiceBackend.logger.warn(String.format("k8sResourceYaml is null, skip restart model service group %s", this.group.getUuid()));
                continue;
            }
            if (instance.getYaml() != null) {
                aiConfigYamlStr = instance.getYaml();
                break;
            }
            ContainerModelServiceBackend.logger.warn(String.format("yaml is null, skip restart model service group %s", this.group.getUuid()));
        }
        // With no qualifying instance the string stays null and still goes to fromYaml. A null
        // result is reported on the trigger.
        if ((aiConfigYaml = AIConfigYaml.fromYaml(aiConfigYamlStr)) == null) {
            trigger.fail(Platform.operr("invalid yaml format: %s", aiConfigYamlStr));
            return;
        }
        data.put(this.aiConfigYamlKey, aiConfigYaml);
        trigger.next();
    }
}
