/*
 * Defines the Prometheus scrape job "model_center", which uses file-based discovery in a directory
 * under the Prometheus discovery root. Constructing the class creates that directory, and
 * prepareConfig merges the job into each Prometheus config being built. When the management node
 * is ready, it removes discovery files that no longer match any model center row in the database.
 * This keeps Prometheus from scraping model centers that have been deleted.
 */
package org.fenlario.ai;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.time.StopWatch;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.core.db.Q;
import org.fenlario.core.thread.AsyncThread;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.premium.externalservice.prometheus.PreparePrometheusConfigExtensionPoint;
import org.fenlario.premium.externalservice.prometheus.Prometheus;
import org.fenlario.premium.externalservice.prometheus.PrometheusConfig;
import org.fenlario.utils.Bash;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.path.PathUtil;

public class ModelCenterScrape implements PreparePrometheusConfigExtensionPoint, ManagementNodeReadyExtensionPoint {
    private static final CLogger logger = Utils.getLogger(ModelCenterScrape.class);
    private BasicScrapeConfig mconfig = new BasicScrapeConfig();
    /**
     * Assigned in the static block further down, which runs before any constructor, so the
     * constructor always sees the joined path.
     */
    public static final String DISCOVER_DIR;

    public ModelCenterScrape() {
        mconfig.setJobName("model_center");
        mconfig.setDiscoverDir(DISCOVER_DIR);

        // Creates the discovery directory up front, so both Prometheus and the cleanup scan find
        // it even before any target file is written.
        new Bash() {
            @Override
            protected void scripts() {
                mkdirs(DISCOVER_DIR);
            }
        }.execute();
    }

    @Override
    public void prepareConfig(PrometheusConfig config) {
        mconfig.update(config);
    }

    static {
        DISCOVER_DIR = PathUtil.join(Prometheus.DISCORVERY_ROOT, "model_center");
    }

    @Override
    public void managementNodeReady() {
        cleanUpRedundantPrometheusJsonFile();
    }

    /**
     * Marked to run asynchronously, so scanning and deleting files does not hold up the
     * management-node-ready notification.
     */
    @AsyncThread
    private void cleanUpRedundantPrometheusJsonFile() {
        logger.debug("Starting to delete redundant prometheus json file");
        StopWatch watch = new StopWatch();
        watch.start();

        // get all prometheus json file
        List<String> files = new ArrayList<>();
        PathUtil.scanFolder(files, DISCOVER_DIR);

        // get all existential model center uuids
        List<String> modelCenterUuids = Q.New(ModelCenterVO.class).select(ResourceVO_.uuid).listValues();

        // get all redundant prometheus json file
        files = files.stream().filter(f -> modelCenterUuids.stream().noneMatch(h -> {
            String p = Paths.get(DISCOVER_DIR, h).toString();
            return f.startsWith(p);
        })).collect(Collectors.toList());

        // remove all redundant prometheus json files
        files.parallelStream().forEach(PathUtil::forceRemoveFile);

        watch.stop();
        logger.debug(String.format("All redundant prometheus files have been deleted, cost: %sms", watch.getTime()));
    }
}
