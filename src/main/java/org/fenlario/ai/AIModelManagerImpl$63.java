/*
 * Workflow step named copy-properties that prepares a distributed deploy message's model services
 * and has nothing to undo on rollback. For each environment enum value whose string form is a key
 * in the config's environment parameters, it applies that value to every model service. It then
 * copies each service's model tag as a property tied to the instance group's uuid.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.message.APIDeployDistributedModelServiceMsg;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class AIModelManagerImpl$63 extends NoRollbackFlow {
    String __name__;
    private final AIConfigYaml configYaml;
    private final APIDeployDistributedModelServiceMsg msg;
    private final ModelServiceInstanceGroupVO groupVO;

    AIModelManagerImpl$63(AIModelManagerImpl manager, AIConfigYaml configYaml, APIDeployDistributedModelServiceMsg msg, ModelServiceInstanceGroupVO groupVO) {
        this.configYaml = configYaml;
        this.msg = msg;
        this.groupVO = groupVO;
        this.__name__ = "copy-properties";
    }

    public void run(FlowTrigger trigger, Map data) {
        // A null parameter map ends the step at once, so tag copying is skipped as well as the
        // environment step.
        if (this.configYaml.getEnvironmentParameters() == null) {
            AIModelManagerImpl.logger.debug("no environment parameters, skip");
            trigger.next();
        } else {
            AIModelServiceEnvironments[] environments;
            int length = (environments = AIModelServiceEnvironments.values()).length;

            for(int i = 0; i < length; ++i) {
                AIModelServiceEnvironments env = environments[i];
                String environment = this.configYaml.getEnvironmentParameters().get(env.toString());
                // For example, if the map has a key for only one enum value, only that environment
                // is applied, but it is applied to all services; enum values with no key leave the
                // services untouched.
                if (environment != null) {
                    this.msg.getModelServices().forEach((ms) -> {
                        env.applyToService(ms, environment);
                    });
                }
            }

            this.msg.getModelServices().forEach((service) -> {
                // This runs once per service, binding the model's tag to the group uuid.
                AIModelManagerImpl.aiUtils.copyTagAsModelServiceProperty(service.getModelUuid(), this.groupVO.getUuid());
            });
            trigger.next();
        }
    }
}
