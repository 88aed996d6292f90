/* Stand-in for the platform's stored system tag: one row per tag on a resource; inherent tags are the system's own. */
package org.fenlario.header.tag;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class SystemTagVO extends TagAO {
    @Column
    private boolean inherent;

    public boolean isInherent() {
        return inherent;
    }

    public void setInherent(boolean inherent) {
        this.inherent = inherent;
    }
}
