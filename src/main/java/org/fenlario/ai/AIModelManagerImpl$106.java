/*
 * Replaces a model service record and its per-architecture image list inside one SQL batch.
 * scripts() merges the updated ModelServiceVO, hard-deletes the ModelServiceImageVO rows that
 * point at that service, then inserts one new image row for each mapping in the update message.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceImageVO;
import org.fenlario.ai.entity.ModelServiceImageVO_;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.ai.message.ArchitectureImageMapping;
import org.fenlario.core.Platform;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.host.CpuArchitecture;

class AIModelManagerImpl$106 extends SQLBatch {
    final AIModelManagerImpl manager;
    private final ModelServiceVO modelServiceVO;
    private final APIUpdateModelServiceMsg msg;

    AIModelManagerImpl$106(AIModelManagerImpl manager, ModelServiceVO modelServiceVO, APIUpdateModelServiceMsg msg) {
        this.manager = manager;
        this.modelServiceVO = modelServiceVO;
        this.msg = msg;
    }

    protected void scripts() {
        merge(modelServiceVO);

        // Deleting before inserting makes this a full replace: a mapping left out of the message
        // is dropped, and an empty list leaves the service with no image rows.
        sql(ModelServiceImageVO.class).eq(ModelServiceImageVO_.modelServiceUuid,
                modelServiceVO.getUuid()).hardDelete();
        if (!msg.getArchitectureImages().isEmpty()) {
            for (ArchitectureImageMapping architectureImage : msg.getArchitectureImages()) {
                ModelServiceImageVO image = new ModelServiceImageVO();
                image.setUuid(Platform.getUuid());
                image.setModelServiceUuid(modelServiceVO.getUuid());
                // Enum valueOf needs an exact constant name, so an unknown architecture string
                // throws IllegalArgumentException out of scripts().
                image.setCpuArchitecture(CpuArchitecture.valueOf(architectureImage.getCpuArchitecture()));
                image.setVmImageUuid(architectureImage.getVmImageUuid());
                image.setDockerImage(architectureImage.getDockerImage());
                persist(image);
            }
        }
        flush();
    }
}
