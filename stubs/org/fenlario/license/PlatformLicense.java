/* Stand-in for the licence checks. There is no licence here: every licence counts as expired. */
package org.fenlario.license;

public class PlatformLicense {
    public static boolean isLicenseExpired(LicenseInfo info) {
        return true;
    }
}
