/*
 * Reply with no fields of its own; the caller learns only the success or error state inherited
 * from MessageReply.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.MessageReply;

public class ConnectModelCenterReply extends MessageReply {
    
    public ConnectModelCenterReply() {
        super();
    }
}
