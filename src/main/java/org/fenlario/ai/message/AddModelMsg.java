/*
 * Internal bus message that carries an APIAddModelMsg to the ai service; AddModelLongJob fills it
 * and casts the answer to AddModelReply.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.NeedReplyMessage;

public class AddModelMsg extends NeedReplyMessage {
    private APIAddModelMsg apiMessage;

    public APIAddModelMsg getApiMessage() {
        return apiMessage;
    }

    public void setApiMessage(APIAddModelMsg apiMessage) {
        this.apiMessage = apiMessage;
    }
}
