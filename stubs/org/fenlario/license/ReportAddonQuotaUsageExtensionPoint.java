/* Stand-in for the extension point through which a plug-in reports its use of an add-on licence. */
package org.fenlario.license;

import java.util.List;

import org.fenlario.header.message.Message;

public interface ReportAddonQuotaUsageExtensionPoint {
    String getModuleName();

    AddonLicenseUsedResource getAddonLicenseUsedResource();

    List<LicenseQuotaMessageHandler<? extends Message>> getLicenseQuotaMessageHandlers();
}
