/* Stand-in for the proxy service's metamodel of UserProxyConfigResourceRefVO; Hibernate fills it. */
package org.fenlario.proxy;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UserProxyConfigResourceRefVO.class)
public class UserProxyConfigResourceRefVO_ {
    public static volatile SingularAttribute<UserProxyConfigResourceRefVO, String> proxyUuid;
    public static volatile SingularAttribute<UserProxyConfigResourceRefVO, String> resourceUuid;
}
