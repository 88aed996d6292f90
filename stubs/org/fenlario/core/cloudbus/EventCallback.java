/* Stand-in for the platform's callback of a canonical event fired on the EventFacade. */
package org.fenlario.core.cloudbus;

import java.util.Map;

public abstract class EventCallback {
    /** tokens: the event's path and the id of the management node that fired it. */
    protected abstract void run(Map tokens, Object data);
}
