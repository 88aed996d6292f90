/*
 * Reply listing the nginx redirect rules that were not synced. The list starts empty.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.ai.NginxRedirectRule;
import org.fenlario.header.message.APIReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(fieldsTo = "all")
public class APISyncAINginxConfigurationReply extends APIReply {
    /**
     * Starts as an empty ArrayList, so a reply that never sets it reports no unsynced rules rather
     * than null.
     */
    private List<NginxRedirectRule> unSyncedRules = new ArrayList<>();

    public List<NginxRedirectRule> getUnSyncedRules() {
        return unSyncedRules;
    }

    public void setUnSyncedRules(List<NginxRedirectRule> unSyncedRules) {
        this.unSyncedRules = unSyncedRules;
    }

    public static APISyncAINginxConfigurationReply __example__() {
        APISyncAINginxConfigurationReply reply = new APISyncAINginxConfigurationReply();
        List<NginxRedirectRule> nginxRedirectRules = new ArrayList<>();
        // Sets a fresh empty list, so the sample shows no unsynced rules.
        reply.setUnSyncedRules(nginxRedirectRules);
        return reply;
    }
}
