/* Stand-in for the platform's rule that an API message consumes a fixed amount of a quota. */
package org.fenlario.header.identity.quota;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuotaMessageHandler<T> {
    private final Class<T> messageClass;
    private final Map<String, Long> fixedRequiredSizes = new LinkedHashMap<>();

    public QuotaMessageHandler(Class<T> messageClass) {
        this.messageClass = messageClass;
    }

    public Class<T> getMessageClass() {
        return messageClass;
    }

    public Map<String, Long> getFixedRequiredSizes() {
        return fixedRequiredSizes;
    }

    public QuotaMessageHandler<T> addFixedRequiredSize(String quotaName, long size) {
        fixedRequiredSizes.put(quotaName, size);
        return this;
    }
}
