/*
 * Copies a model's AI:: user tags onto a model service group as patterned system tags.
 */
package org.fenlario.ai;

import java.util.Collections;
import java.util.List;

import org.fenlario.core.db.Q;
import org.fenlario.header.tag.TagAO_;
import org.fenlario.header.tag.UserTagVO;
import org.fenlario.tag.SystemTagCreator;

public class AIUtils {

    public void copyTagAsModelServiceProperty(String modelUuid,  String serviceGroupUuid){
        // The SQL LIKE pattern selects every tag on the model starting with AI::; with none found,
        // nothing is created.
        List<UserTagVO> tags = Q.New(UserTagVO.class)
                .eq(TagAO_.resourceUuid, modelUuid)
                .like(TagAO_.tag, "AI::%").list();
        for (UserTagVO tag : tags) {
            SystemTagCreator fsidCreator = AISystemTags.AI_MODEL_CLASSIFICATION.newSystemTagCreator(serviceGroupUuid);
            fsidCreator.setTagByTokens(Collections.singletonMap(AISystemTags.TYPE_TOKEN,
                    tag.getTag().replaceAll("AI::","")));
            fsidCreator.inherent = true;
            // Both flags are set before create, so they apply to each tag made here.
            fsidCreator.recreate = true;
            fsidCreator.create();
        }
    }
}
