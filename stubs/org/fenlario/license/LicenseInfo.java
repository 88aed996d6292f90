/* Stand-in for an add-on licence: the modules it covers and the number it permits. */
package org.fenlario.license;

import java.util.List;

public class LicenseInfo {
    private List<String> modules;
    private Integer cpuNum;

    public List<String> getModules() {
        return modules;
    }

    public Integer getCpuNum() {
        return cpuNum;
    }
}
