/* Stand-in for the platform's kinds of tag pattern. */
package org.fenlario.header.tag;

public enum TagPatternType {
    simple
}
