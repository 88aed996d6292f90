/* Stand-in for the platform's canonical events: callbacks registered on a path, data fired on it. */
package org.fenlario.core.cloudbus;

import java.util.Map;

public interface EventFacade {
    void on(String path, EventCallback callback);

    void fire(String path, Object data);

    boolean isFromThisManagementNode(Map tokens);
}
