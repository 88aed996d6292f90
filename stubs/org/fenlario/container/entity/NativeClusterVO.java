/* Stand-in for the container plug-in's stored Kubernetes cluster, with the numeric id the container service knows it by. */
package org.fenlario.container.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class NativeClusterVO extends ResourceVO {
    @Column
    private Long id;

    public Long getId() {
        return id;
    }
}
