/*
 * JPA static metamodel for ModelEvaluationTaskVO. The persistence provider fills these static
 * attributes when the persistence unit starts, and criteria queries use them to name task columns
 * with types checked by the compiler instead of strings. It extends ResourceVO_, so attributes
 * declared there are inherited. Each field name here must match the entity's attribute name, or
 * the provider leaves that field null.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ModelEvaluationTaskVO.class)
public class ModelEvaluationTaskVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ModelEvaluationTaskVO, String> status;
    public static volatile SingularAttribute<ModelEvaluationTaskVO, Integer> percentage;
    public static volatile SingularAttribute<ModelEvaluationTaskVO, Integer> limits;
    public static volatile SingularAttribute<ModelEvaluationTaskVO, String> opaque;
    public static volatile SingularAttribute<ModelEvaluationTaskVO, String> name;
    public static volatile SingularAttribute<ModelEvaluationTaskVO, String> description;
    public static volatile SingularAttribute<ModelEvaluationTaskVO, String> modelServiceGroupUuid;
    public static volatile SingularAttribute<ModelEvaluationTaskVO, String> evaluatedServiceGroupUuid;
    public static volatile SingularAttribute<ModelEvaluationTaskVO, String> datasetUuid;
}
