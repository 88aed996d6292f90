/* Stand-in for the Prometheus configuration that plug-ins add scrape jobs to, and the static targets of one resource. */
package org.fenlario.premium.externalservice.prometheus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PrometheusConfig {
    /** Scrape job name to the discovery files it reads. */
    public final Map<String, String> scrapeJobs = new LinkedHashMap<>();

    public static class StaticConfig {
        public Set<String> targets;
    }
}
