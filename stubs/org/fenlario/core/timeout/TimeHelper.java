/* Stand-in for the platform's clock (threads): the bean the plug-in reads the current time from. */
package org.fenlario.core.timeout;

public class TimeHelper {
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
