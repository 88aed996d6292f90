/* Stand-in for the container plug-in's stored cluster node and the endpoint that manages it. */
package org.fenlario.container.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class NativeHostVO extends ResourceVO {
    @Column
    private String endpointUuid;
}
