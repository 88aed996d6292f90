/* Stand-in for the proxy service's stored link of a resource to the proxy it uses. */
package org.fenlario.proxy;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table
public class UserProxyConfigResourceRefVO {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;
    @Column
    private String proxyUuid;
    @Column
    private String resourceUuid;

    public UserProxyConfigResourceRefVO() {
    }

    public UserProxyConfigResourceRefVO(String proxyUuid, String resourceUuid) {
        this.proxyUuid = proxyUuid;
        this.resourceUuid = resourceUuid;
    }

    public String getProxyUuid() {
        return proxyUuid;
    }
}
