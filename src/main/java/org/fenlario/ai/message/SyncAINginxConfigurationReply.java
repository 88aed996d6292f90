/*
 * Reply listing nginx redirect rules reported as not synced. The list starts empty rather than
 * null, though the setter accepts null.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.ai.NginxRedirectRule;
import org.fenlario.header.message.MessageReply;

public class SyncAINginxConfigurationReply extends MessageReply {
    private List<NginxRedirectRule> unSyncedRules = new ArrayList<>();

    public List<NginxRedirectRule> getUnSyncedRules() {
        return unSyncedRules;
    }

    public void setUnSyncedRules(List<NginxRedirectRule> unSyncedRules) {
        this.unSyncedRules = unSyncedRules;
    }
}
