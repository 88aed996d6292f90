/* Stand-in for the platform's stored user tag, optionally made from a tag pattern. */
package org.fenlario.header.tag;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class UserTagVO extends TagAO {
    @Column
    private String tagPatternUuid;

    public void setTagPatternUuid(String tagPatternUuid) {
        this.tagPatternUuid = tagPatternUuid;
    }
}
