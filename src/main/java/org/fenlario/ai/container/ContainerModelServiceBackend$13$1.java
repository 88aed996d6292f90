/*
 * Handles a read-deployment reply with the same three outcomes as the $12$1 callback: a failed
 * reply fails the flow, a missing deployment fails with "not found" naming it, and otherwise the
 * V1Deployment is stored under v1DeploymentToken and the flow advances. Here the logic runs
 * directly in run, with no thread-context setup or AsyncBackupAspect advice.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.fenlario.container.message.ReadDeploymentReply;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$13$1 extends CloudBusCallBack {
   private final FlowTrigger trigger;
   private final String deploymentName;
   private final Map data;
   private final String v1DeploymentToken;

   ContainerModelServiceBackend$13$1(ContainerModelServiceBackend$13 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, String deploymentName, Map data, String v1DeploymentToken) {
      super(backup, backups);
      this.trigger = trigger;
      this.deploymentName = deploymentName;
      this.data = data;
      this.v1DeploymentToken = v1DeploymentToken;
   }

   public void run(MessageReply reply) {
      if (!reply.isSuccess()) {
         this.trigger.fail(reply.getError());
      } else {
         ReadDeploymentReply readReply = (ReadDeploymentReply)reply;
         // A success without a deployment is still treated as a failure.
         if (readReply.getDeployment() == null) {
            this.trigger.fail(Platform.operr("deployment %s not found", new Object[]{this.deploymentName}));
         } else {
            this.data.put(this.v1DeploymentToken, readReply.getDeployment());
            this.trigger.next();
         }
      }
   }
}
