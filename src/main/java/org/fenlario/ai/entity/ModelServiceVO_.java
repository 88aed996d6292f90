package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

/**
 * Typed criteria-query attributes for ModelServiceVO; only the ones queries use have handles here.
 */
@StaticMetamodel(ModelServiceVO.class)
public class ModelServiceVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ModelServiceVO, String> modelCenterUuid;
    public static volatile SingularAttribute<ModelServiceVO, ModelServiceStatus> status;
}
