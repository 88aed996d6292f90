/* Stand-in for the platform's stored tag pattern (a named, coloured tag users can put on resources). */
package org.fenlario.header.tag;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class TagPatternVO extends ResourceVO {
    @Column
    private String name;

    @Column(name = "`value`")
    private String value;

    @Column
    private String description;

    @Column
    private String color;

    @Column
    @Enumerated(EnumType.STRING)
    private TagPatternType type;

    @Column
    private String accountUuid;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setType(TagPatternType type) {
        this.type = type;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }
}
