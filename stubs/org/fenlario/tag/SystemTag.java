/*
 * Stand-in for the platform's system tag: a fixed tag text that marks a resource of one type. The tags are
 * SystemTagVO rows; validators installed here check the tags that the TagManager is asked to create.
 */
package org.fenlario.tag;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.tag.SystemTagVO;
import org.fenlario.header.tag.TagAO_;
import org.fenlario.header.vo.ResourceVO_;

public class SystemTag {
    private static final List<SystemTag> validated = new CopyOnWriteArrayList<>();

    protected final String tagFormat;
    protected final Class<?> resourceClass;
    private final List<SystemTagValidator> validators = new CopyOnWriteArrayList<>();

    public SystemTag(String tagFormat, Class<?> resourceClass) {
        this.tagFormat = tagFormat;
        this.resourceClass = resourceClass;
    }

    public boolean isMatch(String tag) {
        return tagFormat.equals(tag);
    }

    public boolean hasTag(String resourceUuid) {
        return !getTags(resourceUuid).isEmpty();
    }

    public List<String> getTags(String resourceUuid) {
        return find(resourceUuid).stream().map(SystemTagVO::getTag).collect(Collectors.toList());
    }

    public SystemTagCreator newSystemTagCreator(String resourceUuid) {
        return new SystemTagCreator(this, resourceUuid, resourceClass.getSimpleName());
    }

    /** Deletes the tags of this kind on the resource, inherent or not. */
    public void delete(String resourceUuid) {
        delete(resourceUuid, false);
    }

    /** Deletes the inherent tags of this kind on the resource. */
    public void deleteInherentTag(String resourceUuid) {
        delete(resourceUuid, true);
    }

    public void installValidator(SystemTagValidator validator) {
        validators.add(validator);
        if (!validated.contains(this)) {
            validated.add(this);
        }
    }

    private List<SystemTagVO> find(String resourceUuid) {
        List<SystemTagVO> vos = Q.New(SystemTagVO.class).eq(TagAO_.resourceUuid, resourceUuid).list();
        return vos.stream().filter(vo -> isMatch(vo.getTag())).collect(Collectors.toList());
    }

    private void delete(String resourceUuid, boolean inherentOnly) {
        new SQLBatch() {
            @Override
            protected void scripts() {
                List<SystemTagVO> vos = q(SystemTagVO.class).eq(TagAO_.resourceUuid, resourceUuid).list();
                vos.stream()
                        .filter(vo -> isMatch(vo.getTag()) && (!inherentOnly || vo.isInherent()))
                        .forEach(vo -> sql(SystemTagVO.class).eq(ResourceVO_.uuid, vo.getUuid()).hardDelete());
            }
        }.execute();
    }

    /** Runs the validators of every system tag that the tag text matches. */
    static void validate(String resourceUuid, String tag) {
        for (SystemTag st : validated) {
            if (st.isMatch(tag)) {
                st.validators.forEach(v -> v.validateSystemTag(resourceUuid, st.resourceClass, tag));
            }
        }
    }
}
