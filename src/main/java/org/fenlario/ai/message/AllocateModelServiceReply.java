/*
 * Reply to AllocateModelServiceMsg carrying the instance name the ai service allocated.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.MessageReply;

public class AllocateModelServiceReply extends MessageReply {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
