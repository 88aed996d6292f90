/* Stand-in for the container plug-in's message reply: the nodes the deleted deployment ran on. */
package org.fenlario.container.message;

import java.util.List;

import org.fenlario.header.message.MessageReply;

public class DeleteDeploymentReply extends MessageReply {
    private List<String> nativeHostUuids;

    public List<String> getNativeHostUuids() {
        return nativeHostUuids;
    }

    public void setNativeHostUuids(List<String> nativeHostUuids) {
        this.nativeHostUuids = nativeHostUuids;
    }
}
