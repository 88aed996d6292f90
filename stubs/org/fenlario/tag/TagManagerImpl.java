/*
 * Stand-in for the platform's tag service (a Spring bean): system tags given by name are checked by the validators
 * of the system tags they match, then stored as non-inherent SystemTagVO rows; user tags become UserTagVO rows.
 * As an API interceptor it checks the system tags of every API message the same way before the message is sent.
 */
package org.fenlario.tag;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor;
import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.tag.UserTagVO;

public class TagManagerImpl implements TagManager, GlobalApiMessageInterceptor {
    @Override
    public List<Class> getMessageClassToIntercept() {
        return Collections.singletonList(APIMessage.class);
    }

    @Override
    public APIMessage intercept(APIMessage msg) {
        if (msg.getSystemTags() != null) {
            String resourceUuid = msg instanceof APICreateMessage ? ((APICreateMessage) msg).getResourceUuid() : null;
            msg.getSystemTags().forEach(tag -> SystemTag.validate(resourceUuid, tag));
        }
        return msg;
    }

    @Override
    public void createNonInherentSystemTag(String resourceUuid, String tag, String resourceType) {
        SystemTag.validate(resourceUuid, tag);
        SystemTagCreator creator = new SystemTagCreator(null, resourceUuid, resourceType);
        creator.tag = tag;
        creator.create();
    }

    @Override
    public void createTags(List<String> systemTags, List<String> userTags, String resourceUuid, String resourceType) {
        if (systemTags != null) {
            systemTags.forEach(tag -> SystemTag.validate(resourceUuid, tag));
            systemTags.forEach(tag -> createNonInherentSystemTag(resourceUuid, tag, resourceType));
        }
        if (userTags == null || userTags.isEmpty()) {
            return;
        }
        new SQLBatch() {
            @Override
            protected void scripts() {
                for (String tag : userTags) {
                    UserTagVO vo = new UserTagVO();
                    vo.setUuid(UUID.randomUUID().toString().replace("-", ""));
                    vo.setResourceUuid(resourceUuid);
                    vo.setResourceType(resourceType);
                    vo.setTag(tag);
                    persist(vo);
                }
            }
        }.execute();
    }

    @Override
    public void createTagsFromAPICreateMessage(APICreateMessage msg, String resourceUuid, String resourceType) {
        createTags(msg.getSystemTags(), msg.getUserTags(), resourceUuid, resourceType);
    }
}
