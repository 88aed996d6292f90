/* Stand-in for the Prometheus service: the folder its file-based discovery reads (system property Prometheus.discoveryRoot). */
package org.fenlario.premium.externalservice.prometheus;

import java.nio.file.Paths;

public class Prometheus {
    public static final String DISCORVERY_ROOT = System.getProperty("Prometheus.discoveryRoot",
            Paths.get(System.getProperty("java.io.tmpdir"), "prometheus", "discovery").toString());
}
