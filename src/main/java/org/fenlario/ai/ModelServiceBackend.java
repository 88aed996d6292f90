/*
 * The contract for a backend that deploys and manages model service instances, with one
 * implementation per ModelServiceBackendType reported by getType. Every operation is asynchronous
 * and reports only through its completion. Deployment hands back a String result, and progress
 * queries hand back a list of evaluation task progress entries.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.evaluation.ModelEvaluationTaskProgress;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;

public interface ModelServiceBackend {
    ModelServiceBackendType getType();

    /**
     * Deploys using the request, target uuid, model center and service inventory, and reports a
     * String through the completion.
     */
    void deployModelService(ModelService msg, String vsUuid, ModelCenterVO modelCenter, ModelServiceInventory inv, ReturnValueCompletion<String> completion);
    void deleteModelServiceInstance(ModelServiceInstanceVO svr, Completion completion);
    void cancelTask(ModelServiceInstanceVO svr, String taskUuid, Completion completion);
    /**
     * Reports the progress of the instance's evaluation tasks as a list.
     */
    void getTaskProgress(ModelServiceInstanceVO svr, ReturnValueCompletion<List<ModelEvaluationTaskProgress>> completion);
    void restartModelServiceGroup(ModelServiceInstanceGroupVO group, Completion completion);
}
