/*
 * Handles the reply to the read-deployment request sent by
 * ContainerModelServiceGroupGetRunningDeploymentSubFlow. run sets the thread context and routes
 * through AsyncBackupAspect's around advice to run_aroundBody0. A failed reply fails the flow with
 * its error. A success with no deployment fails with a "not found" error naming the deployment.
 * Otherwise the V1Deployment object is stored in the flow data under v1DeploymentToken and the
 * flow advances.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.fenlario.container.message.ReadDeploymentReply;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$12$1 extends CloudBusCallBack {
   private final FlowTrigger trigger;
   private final String deploymentName;
   private final Map data;
   private final String v1DeploymentToken;

   ContainerModelServiceBackend$12$1(ContainerModelServiceGroupGetRunningDeploymentSubFlow outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, String deploymentName, Map data, String v1DeploymentToken) {
      super(backup, backups);
      this.trigger = trigger;
      this.deploymentName = deploymentName;
      this.data = data;
      this.v1DeploymentToken = v1DeploymentToken;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void run(MessageReply reply) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = reply;
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ContainerModelServiceBackend$12$1$AjcClosure1(args));
   }

   // body of run(), invoked through the AsyncBackupAspect around advice
   static final void run_aroundBody0(ContainerModelServiceBackend$12$1 callback, MessageReply reply) {
      if (!reply.isSuccess()) {
         callback.trigger.fail(reply.getError());
      } else {
         // This is a direct cast of the reply, unlike the castReply call used for create replies.
         ReadDeploymentReply readReply = (ReadDeploymentReply)reply;
         // A successful reply can still carry no deployment. Treating that as a failure keeps
         // later flows from reading a missing entry.
         if (readReply.getDeployment() == null) {
            callback.trigger.fail(Platform.operr("deployment %s not found", new Object[]{callback.deploymentName}));
         } else {
            // The V1Deployment object itself is stored, not a YAML string as in the create
            // callback.
            callback.data.put(callback.v1DeploymentToken, readReply.getDeployment());
            callback.trigger.next();
         }
      }
   }
}
