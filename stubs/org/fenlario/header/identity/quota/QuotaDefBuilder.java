/* Stand-in for the platform's builder of one quota: its name, default and repair values and how its usage is counted. */
package org.fenlario.header.identity.quota;

public class QuotaDefBuilder {
    private final QuotaDef def = new QuotaDef();

    public QuotaDefBuilder name(String name) {
        def.name = name;
        return this;
    }

    public QuotaDefBuilder defaultValue(Long defaultValue) {
        def.defaultValue = defaultValue;
        return this;
    }

    public QuotaDefBuilder repairValue(long repairValue) {
        def.repairValue = repairValue;
        return this;
    }

    public QuotaDefBuilder getUsage(UsageGetter usageGetter) {
        def.usageGetter = usageGetter;
        return this;
    }

    public QuotaDef build() {
        return def;
    }

    public interface UsageGetter {
        Long getUsage(String accountUuid, String quotaName);
    }

    public static class QuotaDef {
        private String name;
        private Long defaultValue;
        private long repairValue;
        private UsageGetter usageGetter;

        public String getName() {
            return name;
        }

        public Long getDefaultValue() {
            return defaultValue;
        }

        public Long getUsage(String accountUuid) {
            return usageGetter.getUsage(accountUuid, name);
        }
    }
}
