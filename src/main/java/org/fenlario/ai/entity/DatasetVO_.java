/*
 * JPA static metamodel for DatasetVO. The provider fills these attributes, so criteria queries can
 * filter on name, description, url, install path, size and the system flag by typed reference.
 */
package org.fenlario.ai.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(DatasetVO.class)
public class DatasetVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<DatasetVO, String> name;
    public static volatile SingularAttribute<DatasetVO, String> description;
    public static volatile SingularAttribute<DatasetVO, String> url;
    public static volatile SingularAttribute<DatasetVO, String> installPath;
    public static volatile SingularAttribute<DatasetVO, Long> size;
    public static volatile SingularAttribute<DatasetVO, Boolean> system;
}
