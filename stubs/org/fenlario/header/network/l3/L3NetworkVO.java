/* Stand-in for the platform's stored L3 network. */
package org.fenlario.header.network.l3;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class L3NetworkVO extends ResourceVO {
}
