/*
 * Stand-in for the platform's API timeout manager (threads): the time an API may take, in seconds. The
 * plug-in asks it only while adding a model or a model service, whose API messages declare 72 hours; the
 * system property apiTimeoutSeconds sets another value.
 */
package org.fenlario.core.timeout;

import java.util.concurrent.TimeUnit;

public class ApiTimeoutManager {
    public long getTimeoutSeconds() {
        return Long.getLong("apiTimeoutSeconds", TimeUnit.HOURS.toSeconds(72));
    }
}
