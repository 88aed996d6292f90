/*
 * Supplies the model-evaluation kind of model service for deployment. It stores an evaluation
 * group carrying generation settings from the deploy message, builds the deploy event with that
 * group and its tasks, and adds workflow steps on either side of deployment. Before deployment, a
 * step writes one evaluation task in Creating status for each pair of a url under test and a
 * linked dataset. After deployment, a step asks the group's first instance to start every Creating
 * task, marks the ones that fail to start as Failed with a JSON reason, and moves the rest to
 * Created. If every start fails, or that step rolls back, all of the group's tasks are marked
 * Failed.
 */
package org.fenlario.ai.service;

import static org.fenlario.core.Platform.operr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.AIModelManagerImpl;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelEvalServiceInstanceGroupInventory;
import org.fenlario.ai.entity.ModelEvalServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelEvaluationTaskInventory;
import org.fenlario.ai.entity.ModelEvaluationTaskStatus;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelEvaluationTaskVO_;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.eval.APIDeployModelEvalServiceEvent;
import org.fenlario.ai.message.eval.APIDeployModelEvalServiceMsg;
import org.fenlario.ai.message.eval.EvaluationTaskType;
import org.fenlario.ai.message.eval.TaskRequest;
import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.UpdateQuery;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RESTFacade;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

public class ModelEvalServiceFactory implements ModelServiceFactory{
    private static final CLogger logger = Utils.getSafeLogger(ModelEvalServiceFactory.class);

    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private RESTFacade restf;

    @Override
    public ModelServiceType getModelServiceType() {
        return ModelServiceType.ModelEval;
    }

    @Override
    public ModelServiceInstanceGroupVO createModelService(ModelServiceInstanceGroupVO vo, AbstractAPIDeployModelServiceMsg msg) {
        // The cast assumes that only evaluation deploy messages reach this factory; any other
        // message type throws ClassCastException here.
        APIDeployModelEvalServiceMsg deployMsg = (APIDeployModelEvalServiceMsg) msg;
        // Builds the evaluation group from the base group, then overlays the message's generation
        // settings and the session's account before saving.
        ModelEvalServiceInstanceGroupVO evo = new ModelEvalServiceInstanceGroupVO(vo);
        evo.setLimits(deployMsg.getLimits());
        evo.setTemperature(deployMsg.getTemperature());
        evo.setTopK(deployMsg.getTopK());
        evo.setTopP(deployMsg.getTopP());
        evo.setMaxLength(deployMsg.getMaxLength());
        evo.setMaxNewTokens(deployMsg.getMaxNewTokens());
        evo.setRepetitionPenalty(deployMsg.getRepetitionPenalty());
        evo.setAccountUuid(msg.getSession().getAccountUuid());

        // The entity that persistAndRefresh returns replaces evo, so the caller gets that instance
        // rather than the one built above.
        evo = dbf.persistAndRefresh(evo);

        return evo;
    }

    @Override
    public APIEvent createModelServiceAPIEvent(ModelServiceInstanceGroupVO vo, AbstractAPIDeployModelServiceMsg msg) {
        APIDeployModelEvalServiceEvent event = new APIDeployModelEvalServiceEvent(msg.getId());

        // The group is reloaded as the evaluation subtype so that the inventory carries the
        // evaluation-specific fields.
        ModelEvalServiceInstanceGroupVO evalVO = dbf.findByUuid(vo.getUuid(), ModelEvalServiceInstanceGroupVO.class);
        event.setInventory(ModelEvalServiceInstanceGroupInventory.valueOf(evalVO));

        // These are the tasks that the before-deploy flow stored under the group's uuid.
        List<ModelEvaluationTaskVO> tasks = Q.New(ModelEvaluationTaskVO.class).eq(ModelEvaluationTaskVO_.modelServiceGroupUuid, vo.getUuid()).list();
        event.setTasks(ModelEvaluationTaskInventory.valueOf(tasks));

        return event;
    }

    @Override
    public Flow createBeforeServiceDeployedFlow(AbstractAPIDeployModelServiceMsg msg, ModelServiceInstanceGroupVO group) {
        // This step defines no rollback of its own. The tasks it persists are only marked Failed
        // later by the after-deploy flow's rollback or by its all-failed path.
        return new NoRollbackFlow() {
            String __name__ = "submit-task-before-service-started";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // These are the datasets linked to this group through the group-dataset reference
                // table.
                List<String> datasetUuids = SQL.New("select dataset.uuid from DatasetVO dataset, ModelServiceGroupDatasetRefVO ref where ref.datasetUuid = dataset.uuid and ref.modelServiceInstanceGroupUuid = :groupUuid", String.class)
                        .param("groupUuid", group.getUuid())
                        .list();

                // key is the url for test
                // value is the modelServiceGroupUuid if it is not null, else null(use custom url and model for test)
                Map<String, String> urlMappingServiceUuidMap = collectUrlsWaitForTestServices();

                // Creates one task per url and dataset pair. For example, 2 urls and 3 datasets
                // give 6 tasks, while 2 urls and no datasets give 2 tasks with a null dataset. All
                // urls are collected before any task is persisted, so a throw there leaves no
                // tasks behind.
                for(Map.Entry<String, String> entry : urlMappingServiceUuidMap.entrySet()){
                    // there are two conditions: dataset is null or not
                    if(CollectionUtils.isEmpty(datasetUuids)){
                        ModelEvaluationTaskVO task = getModelEvaluationTaskVO(msg, entry.getKey(), entry.getValue(), null);
                        dbf.persist(task);
                    }else{
                        for(String datasetUuid : datasetUuids){
                            ModelEvaluationTaskVO task = getModelEvaluationTaskVO(msg, entry.getKey(), entry.getValue(), datasetUuid);
                            dbf.persist(task);
                        }
                    }
                }
                trigger.next();
            }

            // The map is keyed by url, so two tested groups whose first instance url is the same
            // collapse into one entry, and the group put later wins. HashMap iteration order is
            // unspecified, so task creation order follows no fixed sequence.
            private Map<String, String> collectUrlsWaitForTestServices() {
                Map<String, String> results = new HashMap<>();
                List<ModelServiceGroupModelServiceRefVO> modelServiceRefsToTest = Q.New(ModelServiceGroupModelServiceRefVO.class)
                                .eq(ModelServiceGroupModelServiceRefVO_.modelServiceInstanceGroupUuid, group.getUuid())
                                .list();
                if(CollectionUtils.isEmpty(modelServiceRefsToTest)) {
                    logger.debug(String.format("no service group[uuid: %s] set for test, use custom url and model for test", group.getUuid()));
                    // With no referenced groups, the message's own url is tested and maps to a
                    // null group uuid. HashMap accepts a null key if that url is absent.
                    results.put(((APIDeployModelEvalServiceMsg) msg).getUrl(), null);
                    return results;
                }

                // Loads the groups that the reference rows name as dependents, which are the
                // services to be evaluated.
                List<ModelServiceInstanceGroupVO> groupsToTest =  Q.New(ModelServiceInstanceGroupVO.class).in(ResourceVO_.uuid,
                        modelServiceRefsToTest.stream().map(ModelServiceGroupModelServiceRefVO::getDependModelServiceInstanceGroupUuid)
                                .collect(Collectors.toList())
                        ).list();
                for(ModelServiceInstanceGroupVO groupToTest : groupsToTest){
                    // Only the url of the first instance is tested. A group with no instances
                    // yields null and aborts the whole step with the exception below.
                    String urlToTest = groupToTest.getInstances().stream().map(ModelServiceInstanceVO::getUrl).findFirst().orElse(null);
                    if(urlToTest == null){
                        throw new OperationFailureException(operr("Model service instance group[uuid: %s] for test do not have available urls", groupToTest.getUuid()));
                    }
                    results.put(urlToTest, groupToTest.getUuid());
                }
                return results;
            }

            @NotNull
            private ModelEvaluationTaskVO getModelEvaluationTaskVO(AbstractAPIDeployModelServiceMsg msg, String urlForTest, String beTestedGroupUuid, String datasetUuid) {
                ModelEvaluationTaskVO task = new ModelEvaluationTaskVO();
                task.setUuid(Platform.getUuid());
                task.setName(group.getName());
                task.setDescription(msg.getDescription());
                task.setModelServiceGroupUuid(group.getUuid());
                task.setEvaluatedServiceGroupUuid(beTestedGroupUuid);
                task.setDatasetUuid(datasetUuid);
                task.setPercentage(0);
                if(msg instanceof APIDeployModelEvalServiceMsg) {
                    task.setLimits(((APIDeployModelEvalServiceMsg) msg).getLimits());
                    task.setType(((APIDeployModelEvalServiceMsg) msg).getTaskType());

                    TaskRequest request = TaskRequest.fromAPIDeployModelEvalServiceMsg((APIDeployModelEvalServiceMsg) msg);
                    // If the request built from the message already carries a url, that url is
                    // kept and urlForTest is ignored, so every task would target the same url.
                    if(request.getUrl() == null) {
                        request.setUrl(urlForTest);
                    }
                    task.setTaskRequestInJson(request.dumpJsonString());
                }else {
                    task.setLimits(0);
                }

                // Creating is the status the after-deploy flow selects on, so tasks in any other
                // status are never started.
                task.setStatus(ModelEvaluationTaskStatus.Creating);
                task.setAccountUuid(msg.getSession().getAccountUuid());
                return task;
            }
        };
    }

    @Override
    public Flow createAfterServiceDeployedFlow(ModelServiceInstanceGroupVO group) {
        return new Flow() {
            String __name__ = "submit-task-change-task-status-to-initialized";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // The group is reloaded so that the instances created during deployment are
                // visible.
                ModelServiceInstanceGroupVO reloadedGroup = dbf.reload(group);

                if(CollectionUtils.isEmpty(reloadedGroup.getInstances())){
                    trigger.fail(operr("cannot find service group[uuid: %s] available to submit evaluation task, report failure", group.getUuid()));
                    return;
                }

                ModelEvalServiceInstanceGroupVO evalVO = dbf.findByUuid(reloadedGroup.getUuid(), ModelEvalServiceInstanceGroupVO.class);
                ModelServiceInstanceVO evaluationServiceInstance = reloadedGroup.getInstances().stream().findFirst().orElse(null);
                if(evaluationServiceInstance == null){
                    trigger.fail(operr("cannot find service instance is empty can not submit evaluation task, report failure", group.getUuid()));
                    return;
                }

                ModelEvaluationClient client;
                String instanceUrl = null;
                // In unit-test mode, the client targets a fixed local address and instanceUrl
                // stays null, so start-failure messages show null as the address.
                if (CoreGlobalProperty.UNIT_TEST_ON) {
                    client = new ModelEvaluationClient("http://127.0.0.1:8989", restf);
                }else{
                    instanceUrl = evaluationServiceInstance.getUrl();
                    if(instanceUrl == null){
                        trigger.fail(operr("cannot tag status from empty url, skip"));
                        return;
                    }
                    if(!instanceUrl.startsWith("http://") && !instanceUrl.startsWith("https://")){
                        instanceUrl = "http://" + instanceUrl;
                    }
                    client = new ModelEvaluationClient(instanceUrl, restf);
                }

                // Only this group's tasks still in Creating status are started, which excludes any
                // that were already moved on.
                List<ModelEvaluationTaskVO> tasks = Q.New(ModelEvaluationTaskVO.class)
                        .eq(ModelEvaluationTaskVO_.modelServiceGroupUuid, group.getUuid())
                        .eq(ModelEvaluationTaskVO_.status, ModelEvaluationTaskStatus.Creating).list();

                if(tasks.isEmpty()) {
                    trigger.fail(operr("no tasks need to be test, mark failure"));
                    return;
                }

                // Failures are collected per task so that the loop keeps going and the group fails
                // only when every task fails.
                List<FailedToStartEvaluationBundle> bundles = new ArrayList<>();
                for(ModelEvaluationTaskVO task : tasks) {
                    // A task with a null dataset uuid usually finds no dataset, which is allowed
                    // for any type other than Capability.
                    DatasetVO dataset = Q.New(DatasetVO.class).eq(ResourceVO_.uuid, task.getDatasetUuid()).find();
                    // Capability tasks need a dataset; when it is missing the task is not started
                    // and is counted as failed to start.
                    if(dataset == null && EvaluationTaskType.Capability.toString().equals(task.getType())) {
                        logger.debug(String.format("task[uuid: %s] required dataset[uuid: %s] not exists, skip", task.getUuid(), task.getDatasetUuid()));
                        FailedToStartEvaluationBundle missingDatasetBundle = new FailedToStartEvaluationBundle();
                        missingDatasetBundle.setTaskUuid(task.getUuid());
                        missingDatasetBundle.setErrorCode(operr("task[uuid: %s] required dataset[uuid: %s] not exists", task.getUuid(), task.getDatasetUuid()));
                        bundles.add(missingDatasetBundle);
                        continue;
                    }

                    ModelEvaluationCommands.EvaluationRequest request = new ModelEvaluationCommands.EvaluationRequest();
                    if(dataset != null){
                        // The dataset's code is sent when present, and its name otherwise.
                        request.setDataset(dataset.getCode() != null ? dataset.getCode() : dataset.getName());
                        request.setDatasetPath(dataset.getInstallPath());
                    }
                    request.setTaskUuid(task.getUuid());
                    request.setType(task.getType());
                    // The remaining request fields come from the JSON stored on the task when it
                    // was created.
                    request.setUpEvaluationRequestByTaskRequest(TaskRequest.fromStringToRequest(task.getTaskRequestInJson()));

                    // this particular dataset gets a fixed limit instead of the group's limit
                    if(dataset != null && "f8cf7c67e2de4b289049856a2e02e898".equals(dataset.getUuid())){
                        request.setLimit(2048);
                    }else{
                        request.setLimit(evalVO.getLimits());
                    }

                    try{
                        // Any exception from the client is caught here, so one unreachable start
                        // does not stop the other tasks.
                        client.startEvaluation(request);
                    }catch (Exception e) {
                        FailedToStartEvaluationBundle bundle = new FailedToStartEvaluationBundle();
                        bundle.setTaskUuid(task.getUuid());
                        bundle.setErrorCode(operr("Error during start evaluation on %s, because %s", instanceUrl, e.getMessage()));
                        bundles.add(bundle);
                    }
                }

                List<String> failedTaskUuids = bundles.stream().map(FailedToStartEvaluationBundle::getTaskUuid).collect(Collectors.toList());

                if(!failedTaskUuids.isEmpty()){
                    // Each task that failed to start gets Failed status, and its own error is
                    // formatted as JSON and stored in opaque.
                    bundles.forEach(failedBundle -> markModelEvaluationTaskAsFailureWithReason(
                            failedBundle.getTaskUuid(), ModelEvaluationTaskStatus.Failed,
                            JSONObjectUtil.toJsonString(AIModelManagerImpl.EvaluationTaskResult.formatErrorResult(failedBundle.getErrorCode()))));
                }

                // The step fails only when the counts are equal. For example, 3 tasks with 3
                // bundles fails the group, while 3 tasks with 1 bundle carries on. The group-wide
                // update then overwrites every task's opaque with the single "All tasks failed to
                // start" reason.
                if(failedTaskUuids.size() == tasks.size()){
                    markModelEvaluationServiceGroupAsFailureWithReason(group.getUuid(), ModelEvaluationTaskStatus.Failed,
                            JSONObjectUtil.toJsonString(AIModelManagerImpl.EvaluationTaskResult.formatErrorResult(operr("All tasks failed to start"))));
                    // The combined error lists each task's own cause under one summary error.
                    ErrorCodeList errList = new ErrorCodeList();
                    bundles.forEach(failedBundle -> errList.getCauses().add(failedBundle.getErrorCode()));
                    trigger.fail(operr(errList, "All tasks failed to start"));
                    return;
                }

                // Everything of the group not marked Failed becomes Created.
                SQL.New(ModelEvaluationTaskVO.class).eq(ModelEvaluationTaskVO_.modelServiceGroupUuid, group.getUuid())
                        .notEq(ModelEvaluationTaskVO_.status, ModelEvaluationTaskStatus.Failed)
                        .set(ModelEvaluationTaskVO_.status, ModelEvaluationTaskStatus.Created).update();

                // The step continues only when at least one task was started and the rest were
                // moved to Created.
                trigger.next();
            }

            @Override
            public void rollback(FlowRollback trigger, Map data) {
                AIModelManagerImpl.EvaluationTaskResult result;
                if(trigger.getErrorCode() == null){
                    result = AIModelManagerImpl.EvaluationTaskResult.formatEmptyResult();
                }else{
                    result = AIModelManagerImpl.EvaluationTaskResult.formatErrorResult(trigger.getErrorCode());
                }

                markModelEvaluationServiceGroupAsFailureWithReason(group.getUuid(), ModelEvaluationTaskStatus.Failed, JSONObjectUtil.toJsonString(result));
                trigger.rollback();
            }
        };
    }

    /**
     * Pairs the uuid of a task that failed to start with the error explaining why.
     */
    static class FailedToStartEvaluationBundle {
        private String taskUuid;
        private ErrorCode errorCode;

        public String getTaskUuid() {
            return taskUuid;
        }

        public void setTaskUuid(String taskUuid) {
            this.taskUuid = taskUuid;
        }

        public ErrorCode getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }
    }

    @Override
    public Flow createAfterServiceDeletedFlow(ModelServiceInstanceGroupVO group) {
        // Returns null, so this service type adds no step after deletion.
        return null;
    }

    /**
     * Passes null for percentage, so the task's progress value is left as it was.
     */
    private void markModelEvaluationTaskAsFailureWithReason(String taskUuid, ModelEvaluationTaskStatus newStatus, String opaque){
        updateModelEvaluationTaskStatus(taskUuid, newStatus, opaque, null);
    }

    /**
     * Sets only the columns whose arguments are non-null. For example, status Failed, an opaque
     * string and a null percentage update the status and opaque only.
     */
    private void updateModelEvaluationTaskStatus(String taskUuid, ModelEvaluationTaskStatus newStatus, String opaque, Integer percentage){
        UpdateQuery sql = SQL.New(ModelEvaluationTaskVO.class).eq(ResourceVO_.uuid, taskUuid);
        if(newStatus != null){
            sql.set(ModelEvaluationTaskVO_.status, newStatus);
        }
        if(percentage != null){
            sql.set(ModelEvaluationTaskVO_.percentage, percentage);
        }
        if(opaque != null){
            sql.set(ModelEvaluationTaskVO_.opaque, opaque);
        }
        sql.update();
    }

    private void markModelEvaluationServiceGroupAsFailureWithReason(String serviceGroupUuid, ModelEvaluationTaskStatus newStatus, String opaque){
        updateModelEvaluationServiceGroupTasksStatus(serviceGroupUuid, newStatus, opaque, null);
    }

    /**
     * Works like the single-task update but applies to every task of the group, whatever its
     * current status.
     */
    private void updateModelEvaluationServiceGroupTasksStatus(String serviceGroupUuid, ModelEvaluationTaskStatus newStatus, String opaque, Integer percentage){
        UpdateQuery sql = SQL.New(ModelEvaluationTaskVO.class).eq(ModelEvaluationTaskVO_.modelServiceGroupUuid, serviceGroupUuid);
        if(newStatus != null){
            sql.set(ModelEvaluationTaskVO_.status, newStatus);
        }
        if(percentage != null){
            sql.set(ModelEvaluationTaskVO_.percentage, percentage);
        }
        if(opaque != null){
            sql.set(ModelEvaluationTaskVO_.opaque, opaque);
        }
        sql.update();
    }
}
