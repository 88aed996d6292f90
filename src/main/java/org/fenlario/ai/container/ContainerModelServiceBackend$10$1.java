/*
 * Ends the sync of container management endpoints by logging a warning with the collected causes.
 * It neither fails nor reports to anyone, so errors are not passed on.
 */
package org.fenlario.ai.container;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class ContainerModelServiceBackend$10$1 extends WhileDoneCompletion {
   ContainerModelServiceBackend$10$1(ContainerModelServiceBackend$10 outer, AsyncBackup backup, AsyncBackup... backups) {
      super(backup, backups);
   }

   public void done(ErrorCodeList errorCodeList) {
      if (!errorCodeList.getCauses().isEmpty()) {
         ContainerModelServiceBackend.logger.warn(String.format("fail to sync container management endpoint, because %s", errorCodeList.getCauses().toString()));
      }

   }
}
