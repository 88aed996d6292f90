/*
 * JPA static metamodel for ModelServiceImageVO. It gives criteria queries typed handles for the
 * service link, the enum-typed cpuArchitecture, both image references and the two timestamps.
 * Because it extends ResourceVO_, attributes declared there are also reachable through this class.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.host.CpuArchitecture;
import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ModelServiceImageVO.class)
public class ModelServiceImageVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ModelServiceImageVO, String> modelServiceUuid;
    public static volatile SingularAttribute<ModelServiceImageVO, CpuArchitecture> cpuArchitecture;
    public static volatile SingularAttribute<ModelServiceImageVO, String> vmImageUuid;
    public static volatile SingularAttribute<ModelServiceImageVO, String> dockerImage;
    public static volatile SingularAttribute<ModelServiceImageVO, Timestamp> createDate;
    public static volatile SingularAttribute<ModelServiceImageVO, Timestamp> lastOpDate;
}
