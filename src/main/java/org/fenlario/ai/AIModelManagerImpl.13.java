/*
 * Holds the AI model manager's shared value holders and a periodic tracker that keeps stored model
 * service instance group states in step with live health checks. On each run the tracker loads
 * every group whose status is outside the intermediate list and handles them one by one. For each
 * group it finds a model center management IP and probes every instance asynchronously through
 * isAlive. It then records each instance's result and recalculates the group's status from them.
 * It writes both back to the database and, for a group that was Deploying, moves its owning model
 * service or model to Running or Failed.
 */
package org.fenlario.ai;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.ModelEvaluationTaskStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO_;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceStatus;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceStatus;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelServiceVO_;
import org.fenlario.ai.entity.ModelStatus;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.entity.ModelVO_;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.ResourceDestinationMaker;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.core.thread.PeriodicTask;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ExceptionSafe;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * Besides its manager role, this class is registered as a listener for management node changes and
 * node readiness, and as an extension point for proxy resources, quota reports and initial
 * database values.
 */
public class AIModelManagerImpl extends AbstractService implements AIModelManager, ManagementNodeChangeListener,
        ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint, ReportQuotaExtensionPoint, PrepareDbInitialValueExtensionPoint {
    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);

    /**
     * Decides per resource uuid whether this management node should act on it; the tracker uses it
     * to skip groups owned elsewhere.
     */
    @Autowired
    private ResourceDestinationMaker resourceDestinationMaker;

    /**
     * Pairs an instance uuid with its internal URL as a plain mutable carrier with no checks on
     * either value.
     */
    public static class ModelInstanceBundle {
        private String instanceUuid;
        private String internalUrl;

        public String getInstanceUuid() {
            return instanceUuid;
        }

        public void setInstanceUuid(String instanceUuid) {
            this.instanceUuid = instanceUuid;
        }

        public String getInternalUrl() {
            return internalUrl;
        }

        public void setInternalUrl(String internalUrl) {
            this.internalUrl = internalUrl;
        }
    }

    /**
     * Carries the outcome of an evaluation task: a status, an optional error code and an untyped
     * ordered map of details, built through the static factories below.
     */
    public static class EvaluationTaskResult {
        private ModelEvaluationTaskStatus status;
        private ErrorCode error;
        private LinkedHashMap details;

        public ModelEvaluationTaskStatus getStatus() {
            return status;
        }

        public void setStatus(ModelEvaluationTaskStatus status) {
            this.status = status;
        }

        public ErrorCode getError() {
            return error;
        }

        public void setError(ErrorCode error) {
            this.error = error;
        }

        public LinkedHashMap getDetails() {
            return details;
        }

        public void setDetails(LinkedHashMap details) {
            this.details = details;
        }

        /**
         * Produces a Failed result that carries the given error and no details.
         */
        public static EvaluationTaskResult formatErrorResult(ErrorCode errorCode) {
            EvaluationTaskResult result = new EvaluationTaskResult();
            result.setError(errorCode);
            result.setStatus(ModelEvaluationTaskStatus.Failed);
            return result;
        }

        /**
         * Produces a Failed result with neither error nor details, so callers can tell it apart
         * from an error result only by the null error.
         */
        public static EvaluationTaskResult formatEmptyResult() {
            EvaluationTaskResult result = new EvaluationTaskResult();
            result.setStatus(ModelEvaluationTaskStatus.Failed);
            return result;
        }

        /**
         * Passes the given status through unchanged, so despite the name the result is Running
         * only if the caller supplies that status; the opaque map becomes the details as given.
         */
        public static EvaluationTaskResult formatRunningResult(ModelEvaluationTaskStatus status, LinkedHashMap opaque) {
            EvaluationTaskResult result = new EvaluationTaskResult();
            result.setStatus(status);
            result.setDetails(opaque);
            return result;
        }
    }

    /**
     * Inner, non-static holder of a model and its pipeline tag, passed between steps that fill it
     * in.
     */
    class ModelBundle {
        ModelVO model;
        String pipelineTag;

        /**
         * Assigns both fields onto the target, so afterwards the two bundles refer to the same
         * ModelVO object rather than separate copies.
         */
        final void pourTo(ModelBundle to) {
            to.model = this.model;
            to.pipelineTag = this.pipelineTag;
        }
    }

    class ModelServiceBundle {
        ModelServiceVO modelService;
    }

    /**
     * Groups the public URL, the Jupyter URL and the internal URL of a model service; every field
     * may be null until its setter is called.
     */
    class ModelServiceUrlBundle {
        private String url;
        private String jupyterUrl;
        private String internalUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getJupyterUrl() {
            return jupyterUrl;
        }

        public void setJupyterUrl(String jupyterUrl) {
            this.jupyterUrl = jupyterUrl;
        }

        public String getInternalUrl() {
            return internalUrl;
        }

        public void setInternalUrl(String internalUrl) {
            this.internalUrl = internalUrl;
        }
    }

    /**
     * Describes a tag defined by the system through five strings set in the constructor; the
     * setters allow later changes to any of them.
     */
    static class SystemDefinedTag {
        private String uuid;
        private String color;
        private String name;
        private String tag;
        private String desc;

        SystemDefinedTag(String uuid, String color, String name, String tag, String desc) {
            this.uuid = uuid;
            this.color = color;
            this.name = name;
            this.tag = tag;
            this.desc = desc;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    static class DeployContext {
        boolean skipWaitForServiceReady;
    }

    /**
     * Periodic task registered under a fixed name that runs track() at an interval measured in
     * seconds.
     */
    public class ModelServiceInstanceGroupTracker implements PeriodicTask {
        private final String name = "model-service-instance-group-tracker";

        @Override
        public TimeUnit getTimeUnit() {
            return TimeUnit.SECONDS;
        }

        @Override
        public long getInterval() {
            // Read from global config on every call, so a changed setting applies to the next
            // scheduling without a restart.
            return AIGlobalConfig.INSTANCE_TRACK_INTERVAL_SECONDS.value(Long.class);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void run() {
            track();
        }

        /**
         * Probes one group's instances and persists the result, returning early without touching
         * the group when it is not managed here or no management IP is found.
         */
        private void doTrackOneGroupStatus(ModelServiceInstanceGroupVO group) {
            if (!resourceDestinationMaker.isManagedByUs(group.getUuid())) {
                logger.trace(String.format("Model service instance group %s is not managed by us", group.getUuid()));
                return;
            }

            String modelCenterManagementIp;
            // A group linked to a model finds the center through that model; otherwise it goes
            // through the model service, and a group with neither uuid finds no IP.
            if (group.getModelUuid() != null) {
                modelCenterManagementIp = SQL
                        .New("select managementIp from ModelCenterVO where uuid = " +
                                "(select modelCenterUuid from ModelVO where uuid= :modelUuid)", String.class)
                        .param("modelUuid", group.getModelUuid()).find();
            } else {
                modelCenterManagementIp = SQL
                        .New("select managementIp from ModelCenterVO where uuid = " +
                                "(select modelCenterUuid from ModelServiceVO where uuid= :modelServiceUuid)", String.class)
                        .param("modelServiceUuid", group.getModelServiceUuid()).find();
            }
            // A null IP means no model center was matched, so the group keeps its stored status
            // until a later pass.
            if (modelCenterManagementIp == null) {
                logger.debug(String.format("cannot get redirect management ip of group[uuid: %s]", group.getUuid()));
                return;
            }

            // Collects status names by instance uuid from the asynchronous callbacks; a concurrent
            // map lets them write without extra locking.
            ConcurrentHashMap<String, String> instanceStatus = new ConcurrentHashMap<>();

            // Each iteration must call whileCompletion.done() exactly once, whether the probe
            // succeeds, fails or throws, or the done callback below never runs.
            new While<>(group.getInstances()).each((instance, whileCompletion) -> {
                try {
                    checkInstanceIsAlive(instance, instanceStatus, modelCenterManagementIp, whileCompletion);
                } catch (Exception e) {
                    // A probe that throws synchronously marks the instance Unknown instead of
                    // aborting the other instances.
                    instanceStatus.put(instance.getUuid(), ModelServiceInstanceGroupStatus.Unknown.toString());
                    whileCompletion.done();
                }
            }).run(new WhileDoneCompletion(null) {
                @Override
                public void done(ErrorCodeList errorCodeList) {
                    Map<String, String> instanceStatusMap = instanceStatus;
                    // Status names are stored as group-status strings and parsed here as instance
                    // statuses, so an entry such as "Running" maps by name to
                    // ModelServiceInstanceStatus.Running.
                    for (ModelServiceInstanceVO instance : group.getInstances()) {
                        instance.setStatus(ModelServiceInstanceStatus.valueOf(instanceStatusMap.get(instance.getUuid())));
                    }
                    // The old status must be captured before calculateStatus overwrites it, since
                    // the transition check below compares old against new.
                    ModelServiceInstanceGroupStatus previousStatus = group.getStatus();
                    group.calculateStatus();
                    ModelServiceInstanceGroupStatus currentStatus = group.getStatus();
                    // The group and its instances are saved separately, so both the recalculated
                    // group status and each instance's new status reach the database.
                    dbf.update(group);
                    dbf.updateCollection(group.getInstances());

                    // The owner is updated only on a move out of Deploying; a change between two
                    // other states leaves the model and model service rows as they are.
                    if (previousStatus == ModelServiceInstanceGroupStatus.Deploying) {
                        if (currentStatus == ModelServiceInstanceGroupStatus.Running) {
                            new SQLBatch() {
                                @Override
                                protected void scripts() {
                                    // The model service uuid is checked first, so a group that has
                                    // both uuids updates only the model service.
                                    if (group.getModelServiceUuid() != null) {
                                        sql(ModelServiceVO.class)
                                                .eq(ModelServiceVO_.uuid, group.getModelServiceUuid())
                                                .set(ModelServiceVO_.status, ModelServiceStatus.Running)
                                                .update();
                                    } else if (group.getModelUuid() != null) {
                                        sql(ModelVO.class)
                                                .eq(ModelVO_.uuid, group.getModelUuid())
                                                .set(ModelVO_.status, ModelStatus.Running)
                                                .update();
                                    }
                                }
                            }.execute();
                        } else if (currentStatus == ModelServiceInstanceGroupStatus.Failed) {
                            new SQLBatch() {
                                @Override
                                protected void scripts() {
                                    if (group.getModelServiceUuid() != null) {
                                        sql(ModelServiceVO.class)
                                                .eq(ModelServiceVO_.uuid, group.getModelServiceUuid())
                                                .set(ModelServiceVO_.status, ModelServiceStatus.Failed)
                                                .update();
                                    } else if (group.getModelUuid() != null) {
                                        sql(ModelVO.class)
                                                .eq(ModelVO_.uuid, group.getModelUuid())
                                                .set(ModelVO_.status, ModelStatus.Failed)
                                                .update();
                                    }
                                }
                            }.execute();
                        }
                    }
                }
            });
        }

        /**
         * Turns one instance's liveness probe into a status entry: success records Running and
         * failure records Failed, and each path then finishes the iteration.
         */
        private void checkInstanceIsAlive(ModelServiceInstanceVO instance, ConcurrentHashMap<String, String> instanceStatus, String modelCenterManagementIp, WhileCompletion whileCompletion) {
            // A null instance finishes the iteration without adding an entry to the status map.
            if (instance == null) {
                whileCompletion.done();
                return;
            }

            ModelServiceInstanceInventory modelServiceInstanceInventory = new ModelServiceInstanceInventory(instance);

            // The completion is created with whileCompletion as its parent, and both of its
            // callbacks call done themselves.
            isAlive(modelServiceInstanceInventory, modelCenterManagementIp, new Completion(whileCompletion) {
                @Override
                public void success() {
                    instanceStatus.put(instance.getUuid(), ModelServiceInstanceGroupStatus.Running.toString());
                    whileCompletion.done();
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    instanceStatus.put(instance.getUuid(), ModelServiceInstanceGroupStatus.Failed.toString());
                    whileCompletion.done();
                }
            });
        }

        @ExceptionSafe
        public void track() {
            // Groups still in one of the intermediate statuses are excluded by the query; every
            // other group is tracked in turn on this thread.
            List<ModelServiceInstanceGroupVO> groups = Q.New(ModelServiceInstanceGroupVO.class)
                    .notIn(ModelServiceInstanceGroupVO_.status, intermediateStatus)
                    .list();

            groups.forEach(group -> doTrackOneGroupStatus(group));
        }
    }

    /**
     * Four statuses in which a group is still being brought up; track() leaves groups in any of
     * them out of its query.
     */
    static final List<ModelServiceInstanceGroupStatus> intermediateStatus = Arrays.asList(new ModelServiceInstanceGroupStatus[]
            {ModelServiceInstanceGroupStatus.Deploying, ModelServiceInstanceGroupStatus.Starting, ModelServiceInstanceGroupStatus.ConfigSettingUp,
                    ModelServiceInstanceGroupStatus.ServiceBootingUp});

    /**
     * Holds two health flags that both start false; the private constructor leaves creation to
     * code inside the enclosing class.
     */
    static class InstanceHealthCheckResult {
        private InstanceHealthCheckResult() {}

        boolean live = false;
        boolean ready = false;

        /**
         * True when either check passed, for example live true and ready false gives true; only
         * both false gives false.
         */
        public boolean anySuccess() {
            return live || ready;
        }
    }
}
