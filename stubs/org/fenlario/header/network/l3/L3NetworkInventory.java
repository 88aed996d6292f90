/* Stand-in for the platform's view of an L3 network. */
package org.fenlario.header.network.l3;

public class L3NetworkInventory {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public static L3NetworkInventory valueOf(L3NetworkVO vo) {
        L3NetworkInventory inv = new L3NetworkInventory();
        inv.uuid = vo.getUuid();
        return inv;
    }
}
