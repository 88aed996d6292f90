package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Filled by the JPA provider at startup; attribute names must match the
 * ModelServiceGroupModelServiceRefVO field names exactly.
 */
@StaticMetamodel(ModelServiceGroupModelServiceRefVO.class)
public class ModelServiceGroupModelServiceRefVO_ {
    public static volatile SingularAttribute<ModelServiceGroupModelServiceRefVO, String> dependModelServiceInstanceGroupUuid;
    public static volatile SingularAttribute<ModelServiceGroupModelServiceRefVO, String> modelServiceInstanceGroupUuid;
    public static volatile SingularAttribute<ModelServiceGroupModelServiceRefVO, String> uuid;
}
