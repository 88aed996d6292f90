/* Stand-in for the licence manager (a Spring bean). There is no licence here: it holds no add-on licence. Like the
 * platform's usage report, it asks every ReportAddonQuotaUsageExtensionPoint for the add-on resources it uses, every
 * license.usage.report.interval.seconds (system property, default 60) from its start, and logs each answer. */
package org.fenlario.license;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.thread.PeriodicTask;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.header.Component;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.springframework.beans.factory.annotation.Autowired;

public class LicenseManager implements Component {
    private static final CLogger logger = Utils.getLogger(LicenseManager.class);
    @Autowired
    private ThreadFacade thdf;
    @Autowired
    private PluginRegistry pluginRgty;

    public List<LicenseInfo> getLicenseAddOns() {
        return Collections.emptyList();
    }

    @Override
    public boolean start() {
        thdf.submitPeriodicTask(new PeriodicTask() {
            @Override
            public TimeUnit getTimeUnit() {
                return TimeUnit.SECONDS;
            }

            @Override
            public long getInterval() {
                return Long.getLong("license.usage.report.interval.seconds", 60);
            }

            @Override
            public String getName() {
                return "report-addon-quota-usage";
            }

            @Override
            public void run() {
                for (ReportAddonQuotaUsageExtensionPoint ext : pluginRgty.getExtensionList(ReportAddonQuotaUsageExtensionPoint.class)) {
                    AddonLicenseUsedResource used = ext.getAddonLicenseUsedResource();
                    logger.info(String.format("add-on %s: used cpuNum %d", used.getModuleName(), used.getConsumeQuotaStruct().getCpuNum()));
                }
            }
        });
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }
}
