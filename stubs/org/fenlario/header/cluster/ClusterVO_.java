/* Stand-in for the platform's metamodel of ClusterVO; Hibernate fills it. */
package org.fenlario.header.cluster;

import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ClusterVO.class)
public class ClusterVO_ extends ResourceVO_ {
}
