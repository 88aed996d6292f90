/* Stand-in for the platform's common columns of a tag row: the resource it marks and the tag text. */
package org.fenlario.header.tag;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class TagAO extends ResourceVO {
    @Column
    private String resourceUuid;

    @Column
    private String resourceType;

    @Column(length = 65535)
    private String tag;

    @Column
    private Timestamp createDate;

    @PrePersist
    void fillCreateDate() {
        if (createDate == null) {
            createDate = new Timestamp(System.currentTimeMillis());
        }
    }

    public String getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(String resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
