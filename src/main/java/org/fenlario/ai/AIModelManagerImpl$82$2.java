/*
 * Turns the outcome of the per-node nginx-sync loop into the flow's next move. If any node
 * reported an error, the flow is failed with the whole error list. Otherwise the flow advances to
 * its next step. The body runs inside the async-backup aspect's around advice.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$82$2 extends WhileDoneCompletion {
   final AIModelManagerImpl$82 outer;
   private final FlowTrigger trigger;

   AIModelManagerImpl$82$2(AIModelManagerImpl$82 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
      super(backup, backups);
      this.outer = flow;
      this.trigger = trigger;
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void done(ErrorCodeList errorCodeList) {
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] os = new Object[]{this, errorCodeList};
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new AIModelManagerImpl$82$2$AjcClosure1(os));
   }

   static final void done_aroundBody0(AIModelManagerImpl$82$2 completion, ErrorCodeList errorCodeList) {
      if (!errorCodeList.getCauses().isEmpty()) {
         // Fails with every collected cause, unlike the services query handler, which keeps only
         // the first.
         completion.trigger.fail(errorCodeList);
      } else {
         completion.trigger.next();
      }

   }
}
