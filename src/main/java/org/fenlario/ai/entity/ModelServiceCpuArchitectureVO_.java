/*
 * JPA static metamodel for ModelServiceCpuArchitectureVO; the provider fills these attributes so
 * criteria queries can use service uuid and architecture with their types.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ModelServiceCpuArchitectureVO.class)
public class ModelServiceCpuArchitectureVO_ {
    public static volatile SingularAttribute<ModelServiceCpuArchitectureVO, String> modelServiceUuid;
    public static volatile SingularAttribute<ModelServiceCpuArchitectureVO, String> architecture;
}
