/* Stand-in for the proxy service's answer to APIUpdateUserProxyConfigMsg: the configuration. */
package org.fenlario.proxy;

import org.fenlario.header.message.APIEvent;

public class APIUpdateUserProxyConfigEvent extends APIEvent {
    private UserProxyConfigInventory inventory;

    public APIUpdateUserProxyConfigEvent(String apiId, UserProxyConfigInventory inventory) {
        super(apiId);
        this.inventory = inventory;
    }

    public UserProxyConfigInventory getInventory() {
        return inventory;
    }
}
