package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

/**
 * Typed criteria-query attributes for ModelVO; only the ones queries use have handles here.
 */
@StaticMetamodel(ModelVO.class)
public class ModelVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ModelVO, String> modelCenterUuid;
    public static volatile SingularAttribute<ModelVO, ModelStatus> status;
}
