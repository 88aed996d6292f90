/*
 * Internal bus message that carries the deserialized API request from the long job to the ai
 * service, which answers with AddModelServiceReply.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.NeedReplyMessage;

public class AddModelServiceMsg extends NeedReplyMessage {

    /** Original API message */
    private APIAddModelServiceMsg apiMessage;

    public void setApiMessage(APIAddModelServiceMsg apiMessage) {
        this.apiMessage = apiMessage;
    }

    public APIAddModelServiceMsg getApiMessage() {
        return apiMessage;
    }

}
