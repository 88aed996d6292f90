/* Stand-in for the platform's quota check of API messages (a Spring bean, a global API interceptor that runs first):
 * the quotas that the ReportQuotaExtensionPoint extensions report, and the messages their QuotaMessageHandlers name.
 * Such a message needs its fixed sizes of its quotas: it is refused when the session account's usage of a quota (the
 * quota's own count) plus the size is over the account's limit, which is the system property quota.<name> if set
 * (read at each check), else the quota's default value. */
package org.fenlario.identity;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.core.Platform;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor;
import org.fenlario.header.identity.Quota;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.identity.quota.QuotaDefBuilder.QuotaDef;
import org.fenlario.header.identity.quota.QuotaMessageHandler;
import org.fenlario.header.message.APIMessage;
import org.springframework.beans.factory.annotation.Autowired;

public class QuotaChecker implements GlobalApiMessageInterceptor {
    @Autowired
    private PluginRegistry pluginRgty;
    private volatile List<Quota> quotas;

    private List<Quota> quotas() {
        if (quotas == null) {
            List<Quota> ret = new ArrayList<>();
            pluginRgty.getExtensionList(ReportQuotaExtensionPoint.class).forEach(ext -> ret.addAll(ext.reportQuota()));
            quotas = ret;
        }
        return quotas;
    }

    @Override
    public List<Class> getMessageClassToIntercept() {
        List<Class> ret = new ArrayList<>();
        quotas().forEach(q -> q.getQuotaMessageHandlers().forEach(h -> ret.add(h.getMessageClass())));
        return ret;
    }

    @Override
    public InterceptorPosition getPosition() {
        return InterceptorPosition.FRONT;
    }

    @Override
    public APIMessage intercept(APIMessage msg) {
        String accountUuid = msg.getSession().getAccountUuid();
        for (Quota quota : quotas()) {
            for (QuotaMessageHandler<?> handler : quota.getQuotaMessageHandlers()) {
                if (handler.getMessageClass().isInstance(msg)) {
                    handler.getFixedRequiredSizes().forEach((name, size) -> check(accountUuid, def(name), size));
                }
            }
        }
        return msg;
    }

    private QuotaDef def(String name) {
        return quotas().stream().flatMap(q -> q.getQuotaDefs().stream()).filter(d -> d.getName().equals(name))
                .findFirst().orElseThrow(() -> new ApiMessageInterceptionException(Platform.inerr("no quota %s is defined", name)));
    }

    private void check(String accountUuid, QuotaDef def, long size) {
        long limit = Long.parseLong(System.getProperty("quota." + def.getName(), String.valueOf(def.getDefaultValue())));
        long used = def.getUsage(accountUuid);
        if (used + size > limit) {
            throw new ApiMessageInterceptionException(Platform.operr("quota exceeding: account[uuid:%s] has used %s of quota %s,"
                    + " the request needs %s more, and the limit is %s", accountUuid, used, def.getName(), size, limit));
        }
    }
}
