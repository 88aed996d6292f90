/*
 * Flow step named update-zdfs-config that pushes a model center's address to its linked
 * distributed file system record. It is skipped unless the update message has a management IP and
 * the model center already has a linked record. When it runs, it sends UpdateZdfsMsg with the
 * record's UUID, the model center's management IP as host name and its URL, and lets $83$1 fail or
 * advance the flow from the reply.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.message.APIUpdateModelCenterMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.zdfs.UpdateZdfsMsg;

class AIModelManagerImpl$83 extends NoRollbackFlow {
   String __name__ = "update-zdfs-config";
   final AIModelManagerImpl outer;
   private final APIUpdateModelCenterMsg msg;
   private final ModelCenterVO modelCenterVO;

   AIModelManagerImpl$83(AIModelManagerImpl impl, APIUpdateModelCenterMsg msg, ModelCenterVO modelCenterVO) {
      super();
      this.outer = impl;
      this.msg = msg;
      this.modelCenterVO = modelCenterVO;
   }

   public boolean skip(Map data) {
      // Only null is checked here, so an empty management IP still runs this step, unlike the
      // nginx-sync step.
      return this.msg.getManagementIp() == null || this.modelCenterVO.getZdfs() == null;
   }

   public void run(FlowTrigger trigger, Map data) {
      UpdateZdfsMsg umsg = new UpdateZdfsMsg();
      umsg.setUuid(this.modelCenterVO.getZdfs().getUuid());
      // Host name comes from the stored model center rather than from the request message whose IP
      // was checked in skip.
      umsg.setHostName(this.modelCenterVO.getManagementIp());
      umsg.setUrl(this.modelCenterVO.getUrl());
      // Routes by the record's UUID so the message reaches the "zdfs" service instance that owns
      // this record.
      this.outer.bus.makeTargetServiceIdByResourceUuid(umsg, "zdfs", umsg.getUuid());
      this.outer.bus.send(umsg, new AIModelManagerImpl$83$1(this, trigger, new AsyncBackup[0], trigger));
   }
}
