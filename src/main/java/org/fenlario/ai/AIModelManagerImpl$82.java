/*
 * Flow step that makes every management node reload its AI nginx configuration after a model
 * center update. It reads all management node UUIDs from the database, then a While loop sends one
 * SyncAINginxConfigurationMsg per node to that node's "ai" service. Each reply is handled by
 * $82$1, which records any error and ends its loop step. When all steps end, $82$2 fails or
 * advances the flow trigger. Each step's body runs inside the async-safe aspect, and the step is
 * skipped when the update message has no management IP.
 */
package org.fenlario.ai;

import java.util.List;
import java.util.Map;

import javax.persistence.metamodel.SingularAttribute;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.ai.message.APIUpdateModelCenterMsg;
import org.fenlario.ai.message.SyncAINginxConfigurationMsg;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.managementnode.ManagementNodeVO;
import org.fenlario.header.managementnode.ManagementNodeVO_;

class AIModelManagerImpl$82 extends NoRollbackFlow {
   final AIModelManagerImpl outer;
   private final APIUpdateModelCenterMsg msg;
   private static JoinPoint.StaticPart ajc$tjp_0;

   AIModelManagerImpl$82(AIModelManagerImpl impl, APIUpdateModelCenterMsg msg) {
      super();
      this.outer = impl;
      this.msg = msg;
   }

   public void run(FlowTrigger trigger, Map data) {
      SingularAttribute uuidAttribute = ManagementNodeVO_.uuid;
      // Selects only the uuid column of every ManagementNodeVO row, so the loop covers each node
      // that exists when the step runs.
      List managementNodeUuids = Q.New(ManagementNodeVO.class).select(new SingularAttribute[]{uuidAttribute}).listValues();
      (new While(managementNodeUuids)).each((uuid, completion) -> {
         this.lambda$0((String) uuid, completion);
      }).run(new AIModelManagerImpl$82$2(this, trigger, new AsyncBackup[0], trigger));
   }

   public boolean skip(Map data) {
      // StringUtils.isEmpty is true for both null and "", so an empty IP also skips the step.
      return StringUtils.isEmpty(this.msg.getManagementIp());
   }

   private void lambda$0(String uuid, WhileCompletion completion) {
      // Builds the join point from the static part set up in ajc$preClinit and the step's
      // arguments, for the async-safe advice to use.
      JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, uuid, completion);
      AsyncSafeAspect aspect = AsyncSafeAspect.aspectOf();
      Object[] os = new Object[]{this, uuid, completion, point};
      aspect.ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new AIModelManagerImpl$82$AjcClosure1(os), point);
   }

   static final void lambda$0_aroundBody0(AIModelManagerImpl$82 flow, String uuid, WhileCompletion completion, JoinPoint point) {
      SyncAINginxConfigurationMsg syncMsg = new SyncAINginxConfigurationMsg();
      // Asks the target node to reload its own nginx after writing the configuration.
      syncMsg.setReloadMNNginx(true);
      // Routes the message to the "ai" service on the node with this UUID, so each node syncs its
      // own configuration.
      flow.outer.bus.makeServiceIdByManagementNodeId(syncMsg, "ai", uuid);
      flow.outer.bus.send(syncMsg, new AIModelManagerImpl$82$1(flow, completion, new AsyncBackup[0], completion));
   }

   /**
    * Runs from the static initializer so ajc$tjp_0 is set before any loop step builds a join
    * point; the signature describes lambda$0 with its String and WhileCompletion parameters.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("AIModelManagerImpl.java", AIModelManagerImpl$82.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$0", "org.fenlario.ai.AIModelManagerImpl$82", "java.lang.String:org.fenlario.header.core.WhileCompletion", "uuid:completion", "", "void"), 4288);
   }

   static {
      ajc$preClinit();
   }
}
