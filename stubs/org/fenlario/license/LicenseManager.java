/* Stand-in for the licence manager (a Spring bean). There is no licence here: it holds no add-on licence. */
package org.fenlario.license;

import java.util.Collections;
import java.util.List;

public class LicenseManager {
    public List<LicenseInfo> getLicenseAddOns() {
        return Collections.emptyList();
    }
}
