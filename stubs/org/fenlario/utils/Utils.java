/* Stand-in for the platform's utility entry point: the loggers the plug-in asks for. */
package org.fenlario.utils;

import org.fenlario.utils.logging.CLogger;

public class Utils {
    public static CLogger getLogger(Class<?> clazz) {
        return new CLogger(clazz.getName());
    }

    // The platform's safe logger masks sensitive words; the stand-in logs as is.
    public static CLogger getSafeLogger(Class<?> clazz) {
        return new CLogger(clazz.getName());
    }
}
