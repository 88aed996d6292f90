/* Stand-in for the platform's tag service as the plug-in sees it: tags put on a resource by a message or by name. */
package org.fenlario.tag;

import java.util.List;

import org.fenlario.header.message.APICreateMessage;

public interface TagManager {
    void createNonInherentSystemTag(String resourceUuid, String tag, String resourceType);

    void createTags(List<String> systemTags, List<String> userTags, String resourceUuid, String resourceType);

    void createTagsFromAPICreateMessage(APICreateMessage msg, String resourceUuid, String resourceType);
}
