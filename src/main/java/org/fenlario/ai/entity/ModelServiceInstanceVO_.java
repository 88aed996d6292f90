/*
 * Static JPA metamodel for ModelServiceInstanceVO, giving typed handles to six columns for
 * criteria queries; the provider fills these volatile fields at startup.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ModelServiceInstanceVO.class)
public class ModelServiceInstanceVO_ extends ResourceVO_ {

    public static volatile SingularAttribute<ModelServiceInstanceVO, String> status;

    /**
     * This is the same column that ModelServiceInstanceGroupVO's instances set joins on.
     */
    public static volatile SingularAttribute<ModelServiceInstanceVO, String> modelServiceGroupUuid;

    public static volatile SingularAttribute<ModelServiceInstanceVO, String> url;

    public static volatile SingularAttribute<ModelServiceInstanceVO, String> internalUrl;

    public static volatile SingularAttribute<ModelServiceInstanceVO, String> vmInstanceUuid;

    public static volatile SingularAttribute<ModelServiceInstanceVO, String> yaml;
}
