/* Stand-in for the extension point through which a plug-in adds its scrape jobs to the Prometheus configuration. */
package org.fenlario.premium.externalservice.prometheus;

import java.nio.file.Paths;

public interface PreparePrometheusConfigExtensionPoint {
    void prepareConfig(PrometheusConfig config);

    /** A scrape job that reads the *.json target files of one discovery folder. */
    class BasicScrapeConfig {
        private String jobName;
        private String discoverDir;

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public void setDiscoverDir(String discoverDir) {
            this.discoverDir = discoverDir;
        }

        public void update(PrometheusConfig config) {
            config.scrapeJobs.put(jobName, Paths.get(discoverDir, "*.json").toString());
        }
    }
}
