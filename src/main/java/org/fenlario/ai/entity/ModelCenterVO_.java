/*
 * JPA static metamodel for ModelCenterVO, filled by the provider at startup. It gives criteria
 * queries typed handles on the center's name, zone, description, url, parameters, container
 * registry, management IP and status.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ModelCenterVO.class)
public class ModelCenterVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ModelCenterVO, String> name;
    public static volatile SingularAttribute<ModelCenterVO, String> zoneUuid;
    public static volatile SingularAttribute<ModelCenterVO, String> description;
    public static volatile SingularAttribute<ModelCenterVO, String> url;
    public static volatile SingularAttribute<ModelCenterVO, String> parameters;
    public static volatile SingularAttribute<ModelCenterVO, String> containerRegistry;
    public static volatile SingularAttribute<ModelCenterVO, String> managementIp;
    /**
     * Typed as the ModelCenterStatus enum, so query comparisons use its constants instead of
     * strings.
     */
    public static volatile SingularAttribute<ModelCenterVO, ModelCenterStatus> status;
}
