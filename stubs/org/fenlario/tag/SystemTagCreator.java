/*
 * Stand-in for the platform's creator of one system tag on a resource. With recreate set, a row holding the same
 * tag text is replaced; without it, the same tag text is not stored twice.
 */
package org.fenlario.tag;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.tag.SystemTagVO;
import org.fenlario.header.tag.TagAO_;
import org.fenlario.header.vo.ResourceVO_;

public class SystemTagCreator {
    public String tag;
    public boolean inherent;
    public boolean recreate;

    private final SystemTag systemTag;
    private final String resourceUuid;
    private final String resourceType;

    SystemTagCreator(SystemTag systemTag, String resourceUuid, String resourceType) {
        this.systemTag = systemTag;
        this.resourceUuid = resourceUuid;
        this.resourceType = resourceType;
        if (systemTag != null && !(systemTag instanceof PatternedSystemTag)) {
            this.tag = systemTag.tagFormat;
        }
    }

    public void setTagByTokens(Map tokens) {
        tag = ((PatternedSystemTag) systemTag).instantiateTag(tokens);
    }

    public void create() {
        if (tag == null) {
            throw new CloudRuntimeException(String.format("no tag given for resource[uuid:%s]", resourceUuid));
        }
        if (systemTag != null && !systemTag.isMatch(tag)) {
            throw new CloudRuntimeException(String.format("tag[%s] does not fit the format[%s]", tag, systemTag.tagFormat));
        }

        SystemTagVO vo = new SystemTagVO();
        vo.setUuid(UUID.randomUUID().toString().replace("-", ""));
        vo.setResourceUuid(resourceUuid);
        vo.setResourceType(resourceType);
        vo.setTag(tag);
        vo.setInherent(inherent);

        new SQLBatch() {
            @Override
            protected void scripts() {
                List<SystemTagVO> same = q(SystemTagVO.class)
                        .eq(TagAO_.resourceUuid, resourceUuid)
                        .eq(TagAO_.tag, tag)
                        .list();
                if (!same.isEmpty() && !recreate) {
                    return;
                }
                same.forEach(old -> sql(SystemTagVO.class).eq(ResourceVO_.uuid, old.getUuid()).hardDelete());
                persist(vo);
            }
        }.execute();
    }
}
