/*
 * JPA static metamodel for ModelServiceGpuVendorVO. The provider fills these typed handles so
 * criteria queries can name modelServiceUuid and gpuVendor without string literals.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ModelServiceGpuVendorVO.class)
public class ModelServiceGpuVendorVO_ {
    public static volatile SingularAttribute<ModelServiceGpuVendorVO, String> modelServiceUuid;
    public static volatile SingularAttribute<ModelServiceGpuVendorVO, String> gpuVendor;
}
