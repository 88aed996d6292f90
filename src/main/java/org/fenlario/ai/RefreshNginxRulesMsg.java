package org.fenlario.ai;

import java.util.List;

import org.fenlario.header.message.NeedReplyMessage;

/**
 * Asks the nginx proxy service (NginxProxyConstant.SERVICE_ID) to rebuild the redirect rules of
 * the given model service instances.
 */
public class RefreshNginxRulesMsg extends NeedReplyMessage {
    private List<String> instanceUuids;

    public List<String> getInstanceUuids() {
        return instanceUuids;
    }

    public void setInstanceUuids(List<String> instanceUuids) {
        this.instanceUuids = instanceUuids;
    }
}
