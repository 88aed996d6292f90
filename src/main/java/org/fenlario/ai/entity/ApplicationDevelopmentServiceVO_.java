/*
 * JPA static metamodel for ApplicationDevelopmentServiceVO. The provider fills these static
 * attributes at startup, so criteria queries can refer to the name, the group and service uuids
 * and the deployment status with checked types.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ApplicationDevelopmentServiceVO.class)
public class ApplicationDevelopmentServiceVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ApplicationDevelopmentServiceVO, String> name;
    public static volatile SingularAttribute<ApplicationDevelopmentServiceVO, String> modelServiceGroupUuid;
    public static volatile SingularAttribute<ApplicationDevelopmentServiceVO, String> modelServiceUuid;
    public static volatile SingularAttribute<ApplicationDevelopmentServiceVO, DeploymentStatus> deploymentStatus;
}
