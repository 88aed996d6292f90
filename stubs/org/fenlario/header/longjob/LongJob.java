/* Stand-in for the platform's long job: runs an API message in the background and answers with its event. */
package org.fenlario.header.longjob;

import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.message.APIEvent;

public interface LongJob {
    void start(LongJobVO job, ReturnValueCompletion<APIEvent> completion);

    Class getAuditType();

    String getAuditResourceUuid();
}
