/* Stand-in for the platform's image states. */
package org.fenlario.header.image;

public enum ImageState {
    Enabled, Disabled
}
