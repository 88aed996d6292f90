/*
 * Static JPA metamodel for TrainedModelRecordVO that gives type-safe handles to its uuid columns
 * for criteria queries; the JPA provider fills these static fields when the persistence unit
 * starts, so they are null before that.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(TrainedModelRecordVO.class)
public class TrainedModelRecordVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<TrainedModelRecordVO, String> uuid;
    public static volatile SingularAttribute<TrainedModelRecordVO, String> modelUuid;
    public static volatile SingularAttribute<TrainedModelRecordVO, String> modelServiceInstanceGroupUuid;
    public static volatile SingularAttribute<TrainedModelRecordVO, String> datasetUuid;
    public static volatile SingularAttribute<TrainedModelRecordVO, String> sourceModelUuid;
}
