/* Stand-in for the platform's view of a management node. */
package org.fenlario.header.managementnode;

public class ManagementNodeInventory {
    private String uuid;
    private String hostName;

    public static ManagementNodeInventory valueOf(ManagementNodeVO vo) {
        ManagementNodeInventory inv = new ManagementNodeInventory();
        inv.uuid = vo.getUuid();
        inv.hostName = vo.getHostName();
        return inv;
    }

    public String getUuid() {
        return uuid;
    }

    public String getHostName() {
        return hostName;
    }
}
