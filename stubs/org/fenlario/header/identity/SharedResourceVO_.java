/* Stand-in for the platform's metamodel of SharedResourceVO; Hibernate fills it. */
package org.fenlario.header.identity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SharedResourceVO.class)
public class SharedResourceVO_ {
    public static volatile SingularAttribute<SharedResourceVO, String> ownerAccountUuid;
    public static volatile SingularAttribute<SharedResourceVO, String> resourceUuid;
    public static volatile SingularAttribute<SharedResourceVO, Boolean> toPublic;
}
