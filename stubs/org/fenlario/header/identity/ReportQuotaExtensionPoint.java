/* Stand-in for the platform's extension point through which a plug-in declares its quotas. */
package org.fenlario.header.identity;

import java.util.List;

public interface ReportQuotaExtensionPoint {
    List<Quota> reportQuota();
}
