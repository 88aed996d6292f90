/* Stand-in for the platform's quota declaration: the quotas a plug-in defines and the messages that consume them. */
package org.fenlario.header.identity;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.header.identity.quota.QuotaDefBuilder;
import org.fenlario.header.identity.quota.QuotaMessageHandler;

public class Quota {
    private final List<QuotaDefBuilder.QuotaDef> quotaDefs = new ArrayList<>();
    private final List<QuotaMessageHandler<?>> quotaMessageHandlers = new ArrayList<>();

    public List<QuotaDefBuilder.QuotaDef> getQuotaDefs() {
        return quotaDefs;
    }

    public List<QuotaMessageHandler<?>> getQuotaMessageHandlers() {
        return quotaMessageHandlers;
    }

    public void defineQuota(QuotaDefBuilder.QuotaDef def) {
        quotaDefs.add(def);
    }

    public void addQuotaMessageChecker(QuotaMessageHandler<?> handler) {
        quotaMessageHandlers.add(handler);
    }
}
