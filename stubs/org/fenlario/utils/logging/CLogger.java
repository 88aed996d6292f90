/* Stand-in for the platform's logger: the level methods the plug-in calls, on java.util.logging. */
package org.fenlario.utils.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CLogger {
    private final Logger logger;

    public CLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    private void log(Level level, String msg, Throwable t) {
        logger.logp(level, logger.getName(), null, msg, t);
    }

    public boolean isTraceEnabled() {
        return logger.isLoggable(Level.FINEST);
    }

    public void trace(String msg) {
        log(Level.FINEST, msg, null);
    }

    public void trace(String msg, Throwable t) {
        log(Level.FINEST, msg, t);
    }

    public void debug(String msg) {
        log(Level.FINE, msg, null);
    }

    public void debug(String msg, Throwable t) {
        log(Level.FINE, msg, t);
    }

    public void info(String msg) {
        log(Level.INFO, msg, null);
    }

    public void info(String msg, Throwable t) {
        log(Level.INFO, msg, t);
    }

    public void warn(String msg) {
        log(Level.WARNING, msg, null);
    }

    public void warn(String msg, Throwable t) {
        log(Level.WARNING, msg, t);
    }

    public void error(String msg) {
        log(Level.SEVERE, msg, null);
    }

    public void error(String msg, Throwable t) {
        log(Level.SEVERE, msg, t);
    }
}
