/* Stand-in for the container plug-in's metamodel of NativeClusterVO; Hibernate fills it. */
package org.fenlario.container.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(NativeClusterVO.class)
public class NativeClusterVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<NativeClusterVO, Long> id;
}
