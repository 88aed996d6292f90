/* Stand-in for the ZDFS service's view of a file system. */
package org.fenlario.header.zdfs;

/**
 * Holds a ZdfsVO's uuid, host name and URL, copied by valueOf.
 */
public class ZdfsInventory {
    private String uuid;
    private String hostName;
    private String url;

    public String getUuid() {
        return uuid;
    }

    public String getHostName() {
        return hostName;
    }

    public String getUrl() {
        return url;
    }

    public static ZdfsInventory valueOf(ZdfsVO vo) {
        ZdfsInventory inv = new ZdfsInventory();
        inv.uuid = vo.getUuid();
        inv.hostName = vo.getHostName();
        inv.url = vo.getUrl();
        return inv;
    }
}
