/* Stand-in for the container plug-in's stored management endpoint (address and access key of a container service). */
package org.fenlario.container.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class ContainerManagementEndpointVO extends ResourceVO {
    @Column
    private String managementIp;
    @Column
    private Integer managementPort;
    @Column
    private String accessKeyId;
    @Column
    private String accessKeySecret;

    public String getManagementIp() {
        return managementIp;
    }

    public Integer getManagementPort() {
        return managementPort;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
