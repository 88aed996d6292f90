/* Stand-in for the container plug-in's metamodel of NativeHostVO; Hibernate fills it. */
package org.fenlario.container.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(NativeHostVO.class)
public class NativeHostVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<NativeHostVO, String> endpointUuid;
}
