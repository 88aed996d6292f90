/*
 * Internal bus message that hands the deserialized create-dataset API request to the ai service,
 * which replies with CreateDatasetReply.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.NeedReplyMessage;

public class CreateDatasetMsg extends NeedReplyMessage {

    private APICreateDatasetMsg apiMessage;

    public APICreateDatasetMsg getApiMessage() {
        return apiMessage;
    }

    public void setApiMessage(APICreateDatasetMsg apiMessage) {
        this.apiMessage = apiMessage;
    }

}
