/* Stand-in for the platform's request of a VM NIC on an L3 network. */
package org.fenlario.header.vm;

import org.fenlario.header.network.l3.L3NetworkInventory;

public class VmNicSpec {
    private L3NetworkInventory l3Network;

    public VmNicSpec(L3NetworkInventory l3Network) {
        this.l3Network = l3Network;
    }

    public L3NetworkInventory getL3Network() {
        return l3Network;
    }
}
