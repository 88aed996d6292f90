/*
 * Bus message that names a model service by uuid together with a model service group by name; the
 * sender expects a reply.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.NeedReplyMessage;

public class AllocateModelServiceMsg extends NeedReplyMessage {
    private String uuid;
    /**
     * The group is named here by its name, not by a uuid.
     */
    private String modelServiceGroupName;
    
    public String getUuid() {
        return uuid;
    }
    
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModelServiceGroupName() {
        return modelServiceGroupName;
    }

    public void setModelServiceGroupName(String modelServiceGroupName) {
        this.modelServiceGroupName = modelServiceGroupName;
    }
}
