/*
 * Flow step that creates a Kubernetes deployment through the container service and deletes it on
 * rollback. run builds a CreateDeploymentMsg that asks for pod readiness to be awaited, sends it
 * on the bus, and lets the $1$1 callback put the results into the flow data. rollback sends a
 * DeleteDeploymentMsg addressed by resource name, deployment name, namespace and the cluster id
 * held in the shared AtomicReference. Its $1$2 callback continues the rollback whether or not the
 * delete succeeded.
 */
package org.fenlario.ai.container;

import io.kubernetes.client.openapi.models.V1Deployment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.ModelService;
import org.fenlario.container.message.CreateDeploymentMsg;
import org.fenlario.container.message.DeleteDeploymentMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;

class ContainerModelServiceDeploymentSubFlow implements Flow {
   final ContainerModelServiceBackend backend;
   private final V1Deployment deployment;
   private final String nameSpace;
   private final Integer serviceStartupCheckInterval;
   private final long timeToWaitPodReady;
   private final ModelService msg;
   private final String resourceName;
   private final String deploymentName;
   /**
    * This is shared with other code and read only when rollback runs, so rollback uses whatever
    * value it holds at that moment; it is cast to Long.
    */
   private final AtomicReference clusterId;
   /**
    * These keys into the flow data are passed on to the create callback, which stores the
    * deployment YAML, GPU device id and pod UUID under them.
    */
   private final String dataDeployToken;
   private final String gpuDeviceUuidToken;
   private final String podUuidToken;

   ContainerModelServiceDeploymentSubFlow(ContainerModelServiceBackend backend, V1Deployment deployment, String nameSpace, Integer serviceStartupCheckInterval, long timeToWaitPodReady, ModelService msg, String resourceName, String deploymentName, AtomicReference clusterId, String dataDeployToken, String gpuDeviceUuidToken, String podUuidToken) {
      this.backend = backend;
      this.deployment = deployment;
      this.nameSpace = nameSpace;
      this.serviceStartupCheckInterval = serviceStartupCheckInterval;
      this.timeToWaitPodReady = timeToWaitPodReady;
      this.msg = msg;
      this.resourceName = resourceName;
      this.deploymentName = deploymentName;
      this.clusterId = clusterId;
      this.dataDeployToken = dataDeployToken;
      this.gpuDeviceUuidToken = gpuDeviceUuidToken;
      this.podUuidToken = podUuidToken;
   }

   public void run(FlowTrigger trigger, Map data) {
      CreateDeploymentMsg createDeploymentMsg = new CreateDeploymentMsg();
      createDeploymentMsg.setDeployment(this.deployment);
      createDeploymentMsg.setNamespace(this.nameSpace);
      // The pretty option is passed as the string "false", not a boolean.
      createDeploymentMsg.setPretty("false");
      // This asks for pod readiness to be awaited; the next two values set the check interval and
      // the wait limit.
      createDeploymentMsg.setWaitPodReady(true);
      createDeploymentMsg.setCheckPodStatusInterval(this.serviceStartupCheckInterval);
      createDeploymentMsg.setTimeToWaitPodReady(this.timeToWaitPodReady);
      // The account comes from the session of the API request message.
      createDeploymentMsg.setAccountUuid(this.msg.getSession().getAccountUuid());
      // Create addresses the cluster by the message's cluster UUID, while rollback uses the
      // numeric cluster id from the AtomicReference.
      createDeploymentMsg.setClusterUuid(this.msg.getClusterUuid());
      // This routes to the "container" service, with the simple name of
      // AbstractAPIDeployModelServiceMsg as the routing key; create, delete and read all use this
      // same key.
      this.backend.bus.makeTargetServiceIdByResourceUuid(createDeploymentMsg, "container", AbstractAPIDeployModelServiceMsg.class.getSimpleName());
      // The trigger serves both as the callback's AsyncBackup and as the trigger it fails or
      // advances; no extra backups are passed.
      this.backend.bus.send(createDeploymentMsg, new ContainerModelServiceBackend$1$1(this, trigger, new AsyncBackup[0], trigger, data, this.dataDeployToken, this.gpuDeviceUuidToken, this.podUuidToken));
   }

   public void rollback(FlowRollback trigger, Map data) {
      DeleteDeploymentMsg deleteDeploymentMsg = new DeleteDeploymentMsg();
      deleteDeploymentMsg.setResourceName(this.resourceName);
      deleteDeploymentMsg.setDeploymentName(this.deploymentName);
      deleteDeploymentMsg.setNamespace(this.nameSpace);
      deleteDeploymentMsg.setAccountUuid(this.msg.getSession().getAccountUuid());
      // The cast fails if the reference holds anything other than a Long.
      deleteDeploymentMsg.setClusterId((Long)this.clusterId.get());
      this.backend.bus.makeTargetServiceIdByResourceUuid(deleteDeploymentMsg, "container", AbstractAPIDeployModelServiceMsg.class.getSimpleName());
      // The FlowRollback is likewise both the backup and the object whose rollback the callback
      // continues.
      this.backend.bus.send(deleteDeploymentMsg, new ContainerModelServiceBackend$1$2(this, trigger, new AsyncBackup[0], trigger));
   }
}
