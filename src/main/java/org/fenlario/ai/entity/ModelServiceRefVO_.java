/*
 * JPA static metamodel for ModelServiceRefVO: the provider fills these attributes so criteria
 * queries can refer to its three columns with checked types.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ModelServiceRefVO.class)
public class ModelServiceRefVO_ {
    public static volatile SingularAttribute<ModelServiceRefVO, String> modelUuid;
    public static volatile SingularAttribute<ModelServiceRefVO, String> modelServiceUuid;
    public static volatile SingularAttribute<ModelServiceRefVO, String> uuid;
}
