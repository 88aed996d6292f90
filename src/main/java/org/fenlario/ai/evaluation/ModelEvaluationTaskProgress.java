/*
 * Carries a progress snapshot of one model evaluation task: its uuid, a completion percentage, a
 * status and a free-form map, exposed only through plain getters and setters.
 */
package org.fenlario.ai.evaluation;

import java.util.LinkedHashMap;

import org.fenlario.ai.entity.ModelEvaluationTaskStatus;
import org.fenlario.header.message.NoJsonSchema;

public class ModelEvaluationTaskProgress {
    private String taskUuid;
    /**
     * No range is enforced by the setter, so any int is stored as given.
     */
    private int percentage;

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public ModelEvaluationTaskStatus getStatus() {
        return status;
    }

    public void setStatus(ModelEvaluationTaskStatus status) {
        this.status = status;
    }

    public LinkedHashMap getOpaque() {
        return opaque;
    }

    public void setOpaque(LinkedHashMap opaque) {
        this.opaque = opaque;
    }

    private ModelEvaluationTaskStatus status;

    @NoJsonSchema
    private LinkedHashMap opaque;

    public String getTaskUuid() {
        return taskUuid;
    }

    public void setTaskUuid(String taskUuid) {
        this.taskUuid = taskUuid;
    }
}
