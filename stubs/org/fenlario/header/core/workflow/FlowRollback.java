/* Stand-in for the platform's rollback trigger (workflow): a flow's rollback ends with rollback(); getErrorCode() is the failure being undone. */
package org.fenlario.header.core.workflow;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.errorcode.ErrorCode;

public interface FlowRollback extends AsyncBackup {
    void rollback();

    ErrorCode getErrorCode();
}
