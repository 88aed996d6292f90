/* Stand-in for the platform's stored cluster of hosts. */
package org.fenlario.header.cluster;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class ClusterVO extends ResourceVO {
}
