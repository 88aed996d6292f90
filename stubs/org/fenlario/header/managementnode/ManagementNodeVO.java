/* Stand-in for the platform's row of a management node (the host inserts this node's row: uuid
 * Platform.getManagementServerId(), hostName Platform.getManagementServerIp()). */
package org.fenlario.header.managementnode;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table
public class ManagementNodeVO {
    @Id
    @Column
    private String uuid;

    @Column
    private String hostName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
