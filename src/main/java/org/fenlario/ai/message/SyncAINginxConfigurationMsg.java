/*
 * Request message, expecting a reply, that carries nginx redirect rules to sync, plus a dry-run
 * flag and a flag named reloadMNNginx.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.ai.NginxRedirectRule;
import org.fenlario.header.message.NeedReplyMessage;

public class SyncAINginxConfigurationMsg extends NeedReplyMessage {
    private List<NginxRedirectRule> nginxConfigRules = new ArrayList<>();
    /**
     * Boxed and uninitialised, so it stays null unless set; a reader unboxing it without a null
     * check throws NullPointerException.
     */
    private Boolean dryRun;

    /**
     * Defaults to false, unlike dryRun, so unboxing is safe unless the setter passes null.
     */
    private Boolean reloadMNNginx = false;

    public List<NginxRedirectRule> getNginxConfigRules() {
        return nginxConfigRules;
    }

    public void setNginxConfigRules(List<NginxRedirectRule> nginxConfigRules) {
        this.nginxConfigRules = nginxConfigRules;
    }

    public Boolean getDryRun() {
        return dryRun;
    }

    public void setDryRun(Boolean dryRun) {
        this.dryRun = dryRun;
    }

    public Boolean getReloadMNNginx() {
        return reloadMNNginx;
    }

    public void setReloadMNNginx(Boolean reloadMNNginx) {
        this.reloadMNNginx = reloadMNNginx;
    }
}
