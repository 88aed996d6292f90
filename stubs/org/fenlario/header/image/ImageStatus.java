/* Stand-in for the platform's image statuses. */
package org.fenlario.header.image;

public enum ImageStatus {
    Ready
}
