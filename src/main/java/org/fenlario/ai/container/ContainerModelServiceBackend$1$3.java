/*
 * Ends a while-style iteration by turning the collected ErrorCodeList into a flow outcome: any
 * recorded cause fails the trigger with the whole list, and none advances the flow.
 */
package org.fenlario.ai.container;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class ContainerModelServiceBackend$1$3 extends WhileDoneCompletion {
   private final FlowTrigger trigger;

   ContainerModelServiceBackend$1$3(ContainerModelServiceBackend$1 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
      super(backup, backups);
      this.trigger = trigger;
   }

   public void done(ErrorCodeList errorCodeList) {
      // An empty causes list means no iteration reported an error.
      if (!errorCodeList.getCauses().isEmpty()) {
         this.trigger.fail(errorCodeList);
      } else {
         this.trigger.next();
      }

   }
}
