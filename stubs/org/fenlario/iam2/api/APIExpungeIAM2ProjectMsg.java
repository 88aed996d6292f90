/* Stand-in for the IAM2 service's API message that expunges a project. */
package org.fenlario.iam2.api;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APIExpungeIAM2ProjectMsg extends APIMessage {
    @APIParam
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
