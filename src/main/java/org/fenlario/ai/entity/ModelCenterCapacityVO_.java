/*
 * JPA metamodel for the capacity row; it exposes only the uuid key to criteria queries.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ModelCenterCapacityVO.class)
public class ModelCenterCapacityVO_ {
    public static volatile SingularAttribute<ModelCenterCapacityVO, String> uuid;
}
