/*
 * JPA static metamodel for ModelServiceGroupDatasetRefVO. It gives criteria queries typed handles
 * for the uuid key and for the dataset and instance-group foreign-key columns, and the persistence
 * provider fills these handles in.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ModelServiceGroupDatasetRefVO.class)
public class ModelServiceGroupDatasetRefVO_ {
    public static volatile SingularAttribute<ModelServiceGroupDatasetRefVO, String> datasetUuid;
    public static volatile SingularAttribute<ModelServiceGroupDatasetRefVO, String> modelServiceInstanceGroupUuid;
    public static volatile SingularAttribute<ModelServiceGroupDatasetRefVO, String> uuid;
}
