/* Stand-in for the platform's audit of an API call that touched several resources. */
package org.fenlario.header.other;

import java.util.List;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;

public interface APIMultiAuditor {
    List<APIAuditor.Result> multiAudit(APIMessage msg, APIEvent rsp);
}
