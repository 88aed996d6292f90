/*
 * Reply carrying StorageCapacity entries keyed by string. The map starts empty rather than null,
 * though the setter can replace it with null.
 */
package org.fenlario.ai.message;

import java.util.HashMap;
import java.util.Map;

import org.fenlario.header.message.MessageReply;

public class ModelCenterPingReply extends MessageReply {
    private Map<String, StorageCapacity> capacity = new HashMap<>();

    public Map<String, StorageCapacity> getCapacity() {
        return capacity;
    }

    public void setCapacity(Map<String, StorageCapacity> capacity) {
        this.capacity = capacity;
    }
}
