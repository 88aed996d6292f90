/* Stand-in for the licence error codes. */
package org.fenlario.license;

public enum LicenseErrors {
    LICENSE_NOT_PERMITTED
}
