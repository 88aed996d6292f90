/* Stand-in for the IAM2 service's API message that creates a project, linked to an account (a new one if none is named). */
package org.fenlario.iam2.api;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APICreateIAM2ProjectMsg extends APIMessage {
    @APIParam(required = false)
    private String linkedAccountUuid;

    public String getLinkedAccountUuid() {
        return linkedAccountUuid;
    }
}
