/*
 * No-rollback flow step named "get-k8s-deployment" that reads an existing deployment for a model
 * service instance group. run builds a ReadDeploymentMsg from the group's account, the deployment
 * name and the namespace, and takes a cluster id from the group's instances. It sends the message
 * to the container service with a $12$1 callback, which either stores the V1Deployment in the flow
 * data under v1DeploymentToken or fails the flow.
 */
package org.fenlario.ai.container;

import java.util.Map;
import java.util.Optional;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.container.message.ReadDeploymentMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class ContainerModelServiceGroupGetRunningDeploymentSubFlow extends NoRollbackFlow {
   String __name__ = "get-k8s-deployment";
   final ContainerModelServiceBackend backend;
   private final ModelServiceInstanceGroupVO group;
   private final String deploymentName;
   private final String nameSpace;
   private final String v1DeploymentToken;

   ContainerModelServiceGroupGetRunningDeploymentSubFlow(ContainerModelServiceBackend backend, ModelServiceInstanceGroupVO group, String deploymentName, String nameSpace, String v1DeploymentToken) {
      this.backend = backend;
      this.group = group;
      this.deploymentName = deploymentName;
      this.nameSpace = nameSpace;
      this.v1DeploymentToken = v1DeploymentToken;
   }

   public void run(FlowTrigger trigger, Map data) {
      ReadDeploymentMsg rmsg = new ReadDeploymentMsg();
      rmsg.setAccountUuid(this.group.getAccountUuid());
      rmsg.setDeploymentName(this.deploymentName);
      // This picks the first instance in list order whose cluster id is non-null; later instances
      // are ignored even if their ids differ.
      Optional<ModelServiceInstanceVO> opt = this.group.getInstances().stream().filter((instance) -> {
         return instance.getClusterId() != null;
      }).findFirst();
      // If the group has no instances, or none has a cluster id, the cluster id on the message is
      // left unset.
      opt.ifPresent((instance) -> {
         rmsg.setClusterId(instance.getClusterId());
      });
      rmsg.setNamespace(this.nameSpace);
      this.backend.bus.makeTargetServiceIdByResourceUuid(rmsg, "container", AbstractAPIDeployModelServiceMsg.class.getSimpleName());
      // The callback receives the deployment name only to build its "not found" error.
      this.backend.bus.send(rmsg, new ContainerModelServiceBackend$12$1(this, trigger, new AsyncBackup[0], trigger, this.deploymentName, data, this.v1DeploymentToken));
   }
}
