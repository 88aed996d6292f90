/* Stand-in for the platform's stored disk offering. */
package org.fenlario.header.configuration;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class DiskOfferingVO extends ResourceVO {
}
