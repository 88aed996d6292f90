/*
 * Request message, expecting a reply, that carries an instance uuid, a model center uuid and an
 * internal URL. The URL field alone is annotated @NoLogging. No field is checked or defaulted
 * here, so each stays null until set.
 */
package org.fenlario.ai.message;

import org.fenlario.header.log.NoLogging;
import org.fenlario.header.message.NeedReplyMessage;

public class DeleteInstanceNginxRuleMsg extends NeedReplyMessage {
    private String uuid;
    @NoLogging
    private String internalUrl;
    private String modelCenterUuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getInternalUrl() {
        return internalUrl;
    }

    public void setInternalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
    }

    public String getModelCenterUuid() {
        return modelCenterUuid;
    }

    public void setModelCenterUuid(String modelCenterUuid) {
        this.modelCenterUuid = modelCenterUuid;
    }
}
