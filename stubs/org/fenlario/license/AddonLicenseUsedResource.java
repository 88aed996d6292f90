/* Stand-in for what a plug-in reports it uses of an add-on licence. */
package org.fenlario.license;

public class AddonLicenseUsedResource {
    private String moduleName;
    private AddonQuotaStruct consumeQuotaStruct;

    public AddonLicenseUsedResource(String moduleName, AddonQuotaStruct consumeQuotaStruct) {
        this.moduleName = moduleName;
        this.consumeQuotaStruct = consumeQuotaStruct;
    }

    public String getModuleName() {
        return moduleName;
    }

    public AddonQuotaStruct getConsumeQuotaStruct() {
        return consumeQuotaStruct;
    }
}
