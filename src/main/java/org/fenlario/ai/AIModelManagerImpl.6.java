/*
 * Handles the AI module's model-service API messages. Add and update forward an internal message
 * on the bus and, only after a successful reply, write platform capacity both as a system tag and
 * as a column before publishing the API event. Clone, bind, unbind, delete and evaluation-task
 * updates work directly on the database. start() fills the static backend and factory maps from
 * the plugin registry, starts instance-group tracking and restarts it on config change, listens
 * for a scrape-config rewrite event, and installs system-tag validators, so factory lookups return
 * null until start() has run.
 */
package org.fenlario.ai;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.AIDatasetState;
import org.fenlario.ai.entity.DatasetDataType;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelCenterVO_;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceModelRefVO;
import org.fenlario.ai.entity.ModelServiceModelRefVO_;
import org.fenlario.ai.entity.ModelServiceState;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.message.APIAddModelServiceEvent;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.APIBindModelToServiceEvent;
import org.fenlario.ai.message.APIBindModelToServiceMsg;
import org.fenlario.ai.message.APICloneModelServiceEvent;
import org.fenlario.ai.message.APICloneModelServiceMsg;
import org.fenlario.ai.message.APIDeleteModelServiceEvent;
import org.fenlario.ai.message.APIDeleteModelServiceMsg;
import org.fenlario.ai.message.APIUnbindModelFromServiceEvent;
import org.fenlario.ai.message.APIUnbindModelFromServiceMsg;
import org.fenlario.ai.message.APIUpdateModelEvaluationTaskEvent;
import org.fenlario.ai.message.APIUpdateModelEvaluationTaskMsg;
import org.fenlario.ai.message.APIUpdateModelServiceEvent;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.ai.message.AddModelServiceMsg;
import org.fenlario.ai.message.AddModelServiceReply;
import org.fenlario.ai.message.UpdateModelServiceMsg;
import org.fenlario.ai.service.ModelServiceFactory;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.EventCallback;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SQLBatchWithReturn;
import org.fenlario.header.AbstractService;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class AIModelManagerImpl extends AbstractService implements AIModelManager, ManagementNodeChangeListener, ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint, ReportQuotaExtensionPoint, PrepareDbInitialValueExtensionPoint {
    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);

    @Autowired
    protected EventFacade evtf;

    @Autowired
    private PluginRegistry pluginRegistry;
    /**
     * Keyed by each backend's own type; if two plugins report the same type, the one registered
     * last wins. Being static, the map is shared by every instance of this class.
     */
    static final Map<ModelServiceBackendType, ModelServiceBackend> backends = new HashMap<>();
    /**
     * Filled in start() the same way as backends, keyed by the service type each factory reports.
     */
    private static final Map<ModelServiceType, ModelServiceFactory> factories = new HashMap<>();

    /**
     * Leaves the model untouched if any model-center row for it is still Enabled; otherwise marks
     * every row for that model Deleted. The completion succeeds on both paths, so a caller cannot
     * tell whether rows were changed.
     */
    private void doDeleteModel(String modelUuid, Completion completion) {
        if (Q.New(ModelCenterVO.class).eq(ModelCenterVO_.modelUuid, modelUuid).eq(ModelCenterVO_.state, AIDatasetState.Enabled).list().size() > 0) {
            completion.success();
        } else {
            SQL.New(ModelCenterVO.class).eq(ModelCenterVO_.modelUuid, modelUuid).set(ModelCenterVO_.state, AIDatasetState.Deleted).update();
            completion.success();
        }
    }

    /**
     * Platform capacity and endpoint are not carried by the internal message; they are applied to
     * the stored row once the add reply comes back.
     */
    private void handle(APIAddModelServiceMsg msg) {
        AddModelServiceMsg m = new AddModelServiceMsg();
        m.setName(msg.getName());
        m.setDescription(msg.getDescription());
        m.setModelServiceType(msg.getModelServiceType());
        m.setResourceUuid(msg.getResourceUuid());
        m.setSession(msg.getSession());

        APIAddModelServiceEvent event = new APIAddModelServiceEvent(msg.getId());
        bus.send(m, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply r) {
                // On failure the event carries only the error and no row is touched here.
                if (!r.isSuccess()) {
                    event.setError(r.getError());
                    bus.publish(event);
                    return;
                }

                AddModelServiceReply addReply = r.castReply();
                // Reloaded from the database by the uuid in the reply's inventory, so the edits
                // below start from the stored state.
                ModelServiceVO vo = dbf.findByUuid(addReply.getInventory().getUuid(), ModelServiceVO.class);

                // For a capacity of 4 the tag reads "modelServicePlatformCapacity::4"; the same
                // value is also kept on the row's column.
                String systemTag = "modelServicePlatformCapacity::" + msg.getPlatformCapacity();
                ModelServiceSystemTags.PLATFORM_CAPACITY.createTag(vo.getUuid(), vo, systemTag);
                vo.setPlatformCapacity(msg.getPlatformCapacity());

                // The endpoint is only overwritten when the request supplies one.
                if (msg.getEndpoint() != null) {
                    vo.setEndpoint(msg.getEndpoint());
                }
                // One update saves both the capacity and the endpoint, and the inventory is built
                // from the refreshed row.
                vo = dbf.updateAndRefresh(vo);

                event.setInventory(ModelServiceInventory.valueOf(vo));
                bus.publish(event);
            }
        });
    }

    /**
     * Reuses the loaded source entity as the clone, so the source uuid is saved before the new
     * uuid replaces it and is used later to find the source's bindings.
     */
    private void handle(APICloneModelServiceMsg msg) {
        ModelServiceVO vo = dbf.findByUuid(msg.getUuid(), ModelServiceVO.class);
        String sourceUuid = vo.getUuid();
        vo.setUuid(Platform.getUuid());
        vo.setName(msg.getName());
        // Clones always start Disabled, whatever state the source is in.
        vo.setState(ModelServiceState.Disabled);

        // The anonymous batch needs an effectively final reference, and vo is reassigned with the
        // batch result.
        ModelServiceVO finalVo = vo;
        vo = new SQLBatchWithReturn<ModelServiceVO>() {

            @Override
            protected ModelServiceVO scripts() {
                // Set after the new uuid is assigned, so a clone named "svc" with uuid "abc" gets
                // endpoint "svc-abc".
                finalVo.setEndpoint(String.format("%s-%s", finalVo.getName(), finalVo.getUuid()));
                // Persisted as a new row because its uuid now differs from the source.
                ModelServiceVO created = persistAndRefresh(finalVo);
                // copy the model bindings of the source service to the clone
                List<ModelServiceModelRefVO> refs = Q.New(ModelServiceModelRefVO.class).eq(ModelServiceModelRefVO_.modelServiceUuid, sourceUuid).list();
                // Each binding gets a fresh uuid and points at the clone; this runs in the same
                // batch as the persist above.
                for (ModelServiceModelRefVO refVO : refs) {
                    ModelServiceModelRefVO copy = new ModelServiceModelRefVO();
                    copy.setUuid(Platform.getUuid());
                    copy.setModelUuid(refVO.getModelUuid());
                    copy.setModelServiceUuid(created.getUuid());
                    persist(copy);
                }
                return created;
            }
        }.execute();

        APICloneModelServiceEvent event = new APICloneModelServiceEvent(msg.getId());
        event.setInventory(ModelServiceInventory.valueOf(vo));
        bus.publish(event);
    }

    /**
     * Turns the completion result into the API event, carrying either the new inventory or the
     * error.
     */
    private void handle(APIUpdateModelServiceMsg msg) {
        APIUpdateModelServiceEvent event = new APIUpdateModelServiceEvent(msg.getId());
        doUpdateModelService(msg, new ReturnValueCompletion<ModelServiceInventory>(msg) {
            @Override
            public void success(ModelServiceInventory returnValue) {
                event.setInventory(returnValue);
                bus.publish(event);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                event.setError(errorCode);
                bus.publish(event);
            }
        });
    }

    /**
     * Only name, uuid, description, type and resource go in the internal message. Capacity is
     * handled after a successful reply, and only when it is supplied and differs from the stored
     * value: stored 2 and requested 2 writes nothing, while requested 4 creates the tag and
     * updates the column.
     */
    private void doUpdateModelService(APIUpdateModelServiceMsg msg, ReturnValueCompletion<ModelServiceInventory> completion) {
        UpdateModelServiceMsg m = new UpdateModelServiceMsg();
        m.setName(msg.getName());
        m.setUuid(msg.getUuid());
        m.setDescription(msg.getDescription());
        m.setModelServiceType(msg.getModelServiceType());
        m.setResourceUuid(msg.getResourceUuid());
        m.setSession(msg.getSession());

        bus.send(m, new CloudBusCallBack(completion) {
            @Override
            public void run(MessageReply r) {
                if (!r.isSuccess()) {
                    completion.fail(r.getError());
                    return;
                }

                // Read again after the reply so the inventory reflects whatever the update handler
                // saved.
                ModelServiceVO vo = dbf.findByUuid(msg.getUuid(), ModelServiceVO.class);

                if (msg.getPlatformCapacity() != null && !Objects.equals(vo.getPlatformCapacity(), msg.getPlatformCapacity())) {
                    String systemTag = "modelServicePlatformCapacity::" + msg.getPlatformCapacity();
                    ModelServiceSystemTags.PLATFORM_CAPACITY.createTag(vo.getUuid(), vo, systemTag);
                    vo.setPlatformCapacity(msg.getPlatformCapacity());
                    vo = dbf.updateAndRefresh(vo);
                }

                completion.success(ModelServiceInventory.valueOf(vo));
            }
        });
    }

    /**
     * Null name or description leaves that field unchanged; the published event carries no
     * inventory.
     */
    private void handle(APIUpdateModelEvaluationTaskMsg msg) {
        ModelEvaluationTaskVO vo = dbf.findByUuid(msg.getUuid(), ModelEvaluationTaskVO.class);
        if (msg.getName() != null) {
            vo.setName(msg.getName());
        }
        if (msg.getDescription() != null) {
            vo.setDescription(msg.getDescription());
        }
        dbf.updateAndRefresh(vo);

        APIUpdateModelEvaluationTaskEvent event = new APIUpdateModelEvaluationTaskEvent(msg.getId());
        bus.publish(event);
    }

    private void handle(APIDeleteModelServiceMsg msg) {
        // Bindings are removed before the service row so that no binding row is left pointing at a
        // removed service.
        SQL.New(ModelServiceModelRefVO.class).eq(ModelServiceModelRefVO_.modelServiceUuid, msg.getUuid()).delete();
        dbf.removeByPrimaryKey(msg.getUuid(), ModelServiceVO.class);

        APIDeleteModelServiceEvent event = new APIDeleteModelServiceEvent(msg.getId());
        bus.publish(event);
    }

    /**
     * Removes every binding row for this model and service pair; the event is published even when
     * no row matches.
     */
    private void handle(APIUnbindModelFromServiceMsg msg) {
        SQL.New(ModelServiceModelRefVO.class)
                .eq(ModelServiceModelRefVO_.modelUuid, msg.getModelUuid())
                .eq(ModelServiceModelRefVO_.modelServiceUuid, msg.getModelServiceUuid())
                .delete();

        APIUnbindModelFromServiceEvent event = new APIUnbindModelFromServiceEvent(msg.getId());
        bus.publish(event);
    }

    /**
     * No check for an existing pair is made, so each call adds another binding row with its own
     * uuid.
     */
    private void handle(APIBindModelToServiceMsg msg) {
        ModelServiceModelRefVO ref = new ModelServiceModelRefVO();
        ref.setUuid(Platform.getUuid());
        ref.setModelUuid(msg.getModelUuid());
        ref.setModelServiceUuid(msg.getModelServiceUuid());
        dbf.persist(ref);

        APIBindModelToServiceEvent event = new APIBindModelToServiceEvent(msg.getId());
        bus.publish(event);
    }

    /**
     * A null uuid returns null without running a query.
     */
    private ModelServiceVO getModelServiceByUuid(String modelServiceUuid) {
        if (modelServiceUuid == null) {
            return null;
        } else {
            return Q.New(ModelServiceVO.class).eq(ResourceVO_.uuid, modelServiceUuid).find();
        }
    }

    /**
     * A plain map lookup, so the result is null when no factory was registered for the type or
     * start() has not run.
     */
    private ModelServiceFactory getFactoryByModelServiceType(ModelServiceType modelServiceType) {
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("get model service factory by modelServiceType %s", modelServiceType));
        }
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("found ModelServiceFactory %s", factories.get(modelServiceType)));
        }
        return factories.get(modelServiceType);
    }

    @Override
    public boolean start() {
        // Both maps must be filled before anything that resolves a backend or factory by type.
        pluginRegistry.getExtensionList(ModelServiceBackend.class).forEach(it -> backends.put(it.getType(), it));
        pluginRegistry.getExtensionList(ModelServiceFactory.class).forEach(it -> factories.put(it.getModelServiceType(), it));


        // Tracking runs once at startup and again each time the tracking-interval setting changes.
        trackModelServiceInstanceGroup();

        AIGlobalConfig.INSTANCE_TRACK_INTERVAL_SECONDS.installUpdateExtension((oldConfig, newConfig) -> {
            trackModelServiceInstanceGroup();
        });

        // Each time this event fires, scrape configs are regenerated for every instance group and
        // then every model center.
        evtf.on("/prometheus/static-config/write", new EventCallback() {
            @Override
            protected void run(Map tokens, Object data) {
                // rewrite the scrape configurations of all instance groups and model centers
                List<ModelServiceInstanceGroupVO> groups = Q.New(ModelServiceInstanceGroupVO.class).list();
                for (ModelServiceInstanceGroupVO group : groups) {
                    createScrapeConfig(group);
                }

                List<ModelCenterVO> modelCenters = Q.New(ModelCenterVO.class).list();
                for (ModelCenterVO modelCenter : modelCenters) {
                    createScrapeConfig(modelCenter);
                }
            }
        });

        // A null or empty mode token is rejected first; any other value except "develop", for
        // example "production", is rejected with the list of allowed values.
        AISystemTags.MODEL_SERVICE_MODE.installValidator((resourceUuid, resourceType, systemTag) -> {
            String mode = AISystemTags.MODEL_SERVICE_MODE.getTokenByTag(systemTag, AISystemTags.MODEL_SERVICE_MODE_TOKEN);
            if (Strings.isNullOrEmpty(mode)) {
                throw new ApiMessageInterceptionException(Platform.argerr("mode must be not empty"));
            }
            if (!"develop".equals(mode))
                throw new ApiMessageInterceptionException(Platform.argerr("current allowed values are ['%s']", "develop"));
        });

        installSystemTagValidators();

        return true;
    }

    /**
     * The token must equal the toString() of some DatasetDataType constant exactly, so matching is
     * case-sensitive. A null token is rejected with its own message naming the token key.
     */
    private void installSystemTagValidators() {
        AISystemTags.DATA_SET_DATA_TYPE.installValidator((resourceUuid, resourceType, systemTag) -> {
            String dataType = AISystemTags.DATA_SET_DATA_TYPE.getTokenByTag(systemTag, AISystemTags.DATA_SET_DATA_TYPE_TOKEN);
            if (dataType != null) {
                boolean isTypeAllowed = false;
                for (DatasetDataType expectedDataType : DatasetDataType.values()) {
                    if (expectedDataType.toString().equals(dataType)) {
                        isTypeAllowed = true;
                    }
                }
                if (!isTypeAllowed) {
                    throw new ApiMessageInterceptionException(Platform.argerr("Unexpected value got: %s from %s, expected values are: %s", dataType, systemTag, Joiner.on(",").join(DatasetDataType.values())));
                }
            } else {
                throw new ApiMessageInterceptionException(Platform.argerr("Unexpected value got: null from %s of token: %s", systemTag, AISystemTags.DATA_SET_DATA_TYPE_TOKEN));
            }
        });
    }

    /**
     * No resources are released; the static maps keep their entries.
     */
    @Override
    public boolean stop() {
        return true;
    }

    /**
     * Holds a single flag, false unless set.
     */
    static class DeployContext {
        boolean skipWaitForServiceReady;
    }
}
