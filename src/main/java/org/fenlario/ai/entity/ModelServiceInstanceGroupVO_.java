/*
 * Static JPA metamodel for ModelServiceInstanceGroupVO, whose volatile fields the persistence
 * provider fills at startup for typed criteria queries.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ModelServiceInstanceGroupVO.class)
public class ModelServiceInstanceGroupVO_ extends ResourceVO_ {
    /**
     * Only these five attributes plus the inherited ResourceVO_ ones have handles here;
     * description, yaml and type do not.
     */
    public static volatile SingularAttribute<ModelServiceInstanceGroupVO, String> modelUuid;
    public static volatile SingularAttribute<ModelServiceInstanceGroupVO, String> name;
    public static volatile SingularAttribute<ModelServiceInstanceGroupVO, String> modelServiceUuid;
    public static volatile SingularAttribute<ModelServiceInstanceGroupVO, ModelServiceInstanceGroupStatus> status;
    public static volatile SingularAttribute<ModelServiceInstanceGroupVO, String> modelServiceType;
}
