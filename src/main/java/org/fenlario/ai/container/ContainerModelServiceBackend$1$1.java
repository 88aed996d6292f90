/*
 * Handles the reply to the create-deployment request sent by
 * ContainerModelServiceDeploymentSubFlow. run first sets the thread context. It then wraps this
 * callback and the reply in a closure and hands it to AsyncBackupAspect's around advice, which
 * reaches run_aroundBody0. A failed reply fails the flow trigger with the reply's error. A
 * successful one stores the created deployment, GPU device id and pod UUID in the shared flow data
 * under the three caller-supplied keys, then advances the flow.
 */
package org.fenlario.ai.container;

import io.kubernetes.client.openapi.models.V1Deployment;
import io.kubernetes.client.util.Yaml;

import java.util.Map;

import org.fenlario.container.message.CreateDeploymentReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$1$1 extends CloudBusCallBack {
   private final FlowTrigger trigger;
   private final Map data;
   /**
    * These three strings are keys into the shared flow data map, chosen by the sub-flow so that
    * later flows can find the results.
    */
   private final String dataDeployToken;
   private final String gpuDeviceUuidToken;
   private final String podUuidToken;

   ContainerModelServiceBackend$1$1(ContainerModelServiceDeploymentSubFlow outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, Map data, String dataDeployToken, String gpuDeviceUuidToken, String podUuidToken) {
      super(backup, backups);
      this.trigger = trigger;
      this.data = data;
      this.dataDeployToken = dataDeployToken;
      this.gpuDeviceUuidToken = gpuDeviceUuidToken;
      this.podUuidToken = podUuidToken;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void run(MessageReply reply) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      // Slot 0 holds the callback and slot 1 the reply, matching the indexes the closure reads
      // back.
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = reply;
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ContainerModelServiceBackend$1$1$AjcClosure1(args));
   }

   // body of run(), invoked through the AsyncBackupAspect around advice
   static final void run_aroundBody0(ContainerModelServiceBackend$1$1 callback, MessageReply reply) {
      if (!reply.isSuccess()) {
         callback.trigger.fail(reply.getError());
      } else {
         // castReply assumes that a successful reply to a CreateDeploymentMsg is a
         // CreateDeploymentReply.
         CreateDeploymentReply createReply = (CreateDeploymentReply)reply.castReply();
         V1Deployment createdDeploy = createReply.getDeployment();
         // The deployment is stored as a YAML string from Yaml.dump, not as the V1Deployment
         // object, so readers of this key get text.
         callback.data.put(callback.dataDeployToken, Yaml.dump(createdDeploy));
         callback.data.put(callback.gpuDeviceUuidToken, createReply.getGpuDeviceId());
         callback.data.put(callback.podUuidToken, createReply.getPodUuid());
         // next is called only after all three puts, so the following flow sees every value.
         callback.trigger.next();
      }

   }
}
