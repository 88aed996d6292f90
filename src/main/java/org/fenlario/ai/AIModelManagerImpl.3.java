/*
 * Handles message-bus requests for the AI model service, backed by the database facade and the
 * message bus. Restarting service groups runs a flow chain: it waits a given number of seconds for
 * each group, then sends one RefreshNginxRulesMsg for every instance of those groups. Deleting
 * evaluation tasks also removes their definition links and model definitions. Updating a service
 * group rewrites each instance's YAML from new environment and startup parameters, then changes
 * ports, URLs and boot time to match. Dataset handlers remove or edit DatasetReferenceVO rows and
 * rewrite their usage-scenario and data-type system tags.
 */
package org.fenlario.ai;
import com.google.common.base.Strings;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.DatasetReferenceVO;
import org.fenlario.ai.entity.DatasetReferenceVO_;
import org.fenlario.ai.entity.EvaluationDefinitionRefVO;
import org.fenlario.ai.entity.EvaluationDefinitionRefVO_;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelCenterVO_;
import org.fenlario.ai.entity.ModelDefinitionVO;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelEvaluationTaskVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO_;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.message.APIDeleteDatasetEvent;
import org.fenlario.ai.message.APIDeleteDatasetMsg;
import org.fenlario.ai.message.APIDeleteModelEvaluationTaskEvent;
import org.fenlario.ai.message.APIDeleteModelEvaluationTaskMsg;
import org.fenlario.ai.message.APIDeleteModelEvaluationTasksEvent;
import org.fenlario.ai.message.APIDeleteModelEvaluationTasksMsg;
import org.fenlario.ai.message.APIGetMaaSUsageMsg;
import org.fenlario.ai.message.APIGetMaaSUsageReply;
import org.fenlario.ai.message.APIRestartModelServiceGroupsEvent;
import org.fenlario.ai.message.APIRestartModelServiceGroupsMsg;
import org.fenlario.ai.message.APISyncAINginxConfigurationEvent;
import org.fenlario.ai.message.APISyncAINginxConfigurationMsg;
import org.fenlario.ai.message.APIUpdateDatasetEvent;
import org.fenlario.ai.message.APIUpdateDatasetMsg;
import org.fenlario.ai.message.APIUpdateDatasetsEvent;
import org.fenlario.ai.message.APIUpdateDatasetsMsg;
import org.fenlario.ai.message.APIUpdateModelServiceInstanceGroupEvent;
import org.fenlario.ai.message.APIUpdateModelServiceInstanceGroupMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SimpleQuery;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.AsyncLatch;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.NoErrorCompletion;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.MessageReply;
import org.fenlario.proxy.ProxyResourceExtensionPoint;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

import static org.fenlario.core.Platform.operr;

public class AIModelManagerImpl extends AbstractService implements AIModelManager, ManagementNodeChangeListener,
        ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint, ReportQuotaExtensionPoint, PrepareDbInitialValueExtensionPoint {
    /**
     * Shared by every handler below; most per-step detail is logged at debug or trace level.
     */
    protected static final CLogger logger = Utils.getLogger(AIModelManagerImpl.class);

    @Autowired
    protected DatabaseFacade dbf;

    /**
     * Restarts one service group with a two-step chain, a timed wait and then an nginx rule
     * refresh, and replies once the chain ends. The model center lookup may return null; it is
     * only used in the wait step's log line.
     */
    private void handle(final RestartModelServiceGroupMsg msg) {
        RestartModelServiceGroupReply reply = new RestartModelServiceGroupReply();
        ModelCenterVO modelCenter = dbf.findByUuid(msg.getModelCenterUuid(), ModelCenterVO.class);

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName(String.format("restart-model-service-group-%s", msg.getServiceGroupUuid()));
        // The wait runs first so the nginx rules are refreshed only after the service has had its
        // boot time.
        chain.then(buildWaitForServiceBootUpFlow(msg.getServiceGroupUuid(), msg.getDuration(), modelCenter));
        chain.then(buildSyncGroupNginxRulesFlow(Collections.singletonList(msg.getServiceGroupUuid())));
        chain.done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                bus.reply(msg, reply);
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                reply.setError(errCode);
                // Only the nginx refresh step can fail, because the wait step always calls next.
                bus.reply(msg, reply);
            }
        }).start();
    }

    /**
     * Batch form of the restart, answered by publishing an event rather than replying. Each group
     * gets its own wait step and the steps run one after another, so the waits add up. For
     * example, three groups with a duration of 60 wait 180 seconds in total before a single nginx
     * refresh that covers all three groups.
     */
    private void handle(final APIRestartModelServiceGroupsMsg msg) {
        APIRestartModelServiceGroupsEvent event = new APIRestartModelServiceGroupsEvent(msg.getId());
        List<String> serviceGroupUuids = msg.getServiceGroupUuids();
        ModelCenterVO modelCenter = dbf.findByUuid(msg.getModelCenterUuid(), ModelCenterVO.class);

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName(String.format("restart-model-service-groups-%s", serviceGroupUuids));
        // An empty uuid list adds no wait steps. The sync step then finds no groups and no
        // instances, so the event is published with no error.
        for (String groupUuid : serviceGroupUuids) {
            chain.then(buildWaitForServiceBootUpFlow(groupUuid, msg.getDuration(), modelCenter));
        }
        chain.then(buildSyncGroupNginxRulesFlow(serviceGroupUuids));
        chain.done(new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                logger.info(String.format("restart model service groups %s success",
                        serviceGroupUuids));
                bus.publish(event);
            }
        }).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                event.setError(errCode);
                bus.publish(event);
            }
        }).start();
    }

    /**
     * Builds a step that never checks the service itself. It only schedules trigger.next on a
     * timeout task after serviceBootUptime seconds, so the flow thread is not held and the step
     * cannot fail. Because it is a NoRollbackFlow, a later failure does not undo it.
     */
    private NoRollbackFlow buildWaitForServiceBootUpFlow(final String groupUuid, final int serviceBootUptime,
                                                         ModelCenterVO modelCenter) {
        return new NoRollbackFlow() {
            String __name__ = String.format("wait-for-service-%s-boot-up", groupUuid);

            @Override
            public void run(FlowTrigger trigger, Map data) {
                logger.debug(String.format("wait %s seconds for MaaS service group %s on model center %s to boot up",
                        serviceBootUptime, groupUuid, modelCenter == null ? null : modelCenter.getUuid()));
                ThreadFacade thdf = Platform.getComponentLoader().getComponent(ThreadFacade.class);
                // A duration of 0 schedules next with no delay.
                thdf.submitTimeoutTask(trigger::next, TimeUnit.SECONDS, serviceBootUptime);
            }
        };
    }

    /**
     * Builds the step that loads the given groups, collects the uuids of all their instances and
     * asks the nginx proxy service to refresh the rules for those instances. An error reply fails
     * the chain.
     */
    private NoRollbackFlow buildSyncGroupNginxRulesFlow(final List<String> groupUuids) {
        return new NoRollbackFlow() {
            String __name__ = "sync-group-nginx-rules";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // Group uuids with no matching row are dropped here without error.
                List<ModelServiceInstanceGroupVO> groups = Q.New(ModelServiceInstanceGroupVO.class)
                        .in(ModelServiceInstanceGroupVO_.uuid, groupUuids)
                        .list();
                // Groups whose instance list is null add nothing; the rest are flattened into one
                // list of instance uuids.
                List<String> ids = groups.stream()
                        .filter(group -> group.getInstances() != null)
                        .flatMap(group -> group.getInstances().stream())
                        .map(ModelServiceInstanceVO::getUuid)
                        .collect(Collectors.toList());
                // When there is nothing to refresh, no message is sent and the chain moves on.
                if (ids.isEmpty()) {
                    trigger.next();
                    return;
                }
                RefreshNginxRulesMsg msg = new RefreshNginxRulesMsg();
                msg.setInstanceUuids(ids);
                // Routes the refresh message to the service registered under
                // NginxProxyConstant.SERVICE_ID.
                bus.makeLocalServiceId(msg, NginxProxyConstant.SERVICE_ID);
                bus.send(msg, new CloudBusCallBack(trigger) {
                    @Override
                    public void run(MessageReply reply) {
                        if (!reply.isSuccess()) {
                            trigger.fail(reply.getError());
                            return;
                        }

                        logger.info(String.format("sync nginx rules for group uuids [%s]", groupUuids));
                        trigger.next();
                    }
                });
            }
        };
    }

    /**
     * Replies with the inference hours that getMaaSNumbers computes for this request; nothing here
     * can set an error.
     */
    private void handle(APIGetMaaSUsageMsg msg) {
        APIGetMaaSUsageReply reply = new APIGetMaaSUsageReply();
        reply.setInferenceHours(getMaaSNumbers(msg));
        bus.reply(msg, reply);

    }

    /**
     * Refreshes the nginx rules for every instance of one model center. A model center uuid that
     * does not exist gets a success event and no refresh.
     */
    private void handle(APISyncAINginxConfigurationMsg msg) {
        APISyncAINginxConfigurationEvent event = new APISyncAINginxConfigurationEvent(msg.getId());
        if (!Q.New(ModelCenterVO.class)
                .eq(ModelCenterVO_.uuid, msg.getModelCenterUuid())
                .isExists()) {
            bus.publish(event);
            return;
        }

        // Loads the instance uuids of this model center straight from the instance table. The list
        // may be empty and is still sent.
        List<String> ids = SQL.New("select instance.uuid from ModelServiceInstanceVO instance where " +
                "instance.modelCenterUuid = :mcId")
                .param("mcId", msg.getModelCenterUuid())
                .list();
        RefreshNginxRulesMsg rmsg = new RefreshNginxRulesMsg();
        rmsg.setInstanceUuids(ids);
        bus.makeLocalServiceId(rmsg, NginxProxyConstant.SERVICE_ID);
        // The event is published whether or not the refresh worked. Only an error reply sets the
        // event's error, and the log line is written in both cases.
        bus.send(rmsg, new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    event.setError(reply.getError());
                }

                logger.info(String.format("sync nginx rules for model center instances %s", msg.getModelCenterUuid()));
                bus.publish(event);
            }
        });
    }

    /**
     * Deletes several evaluation tasks and publishes one event when every deletion has reported
     * back. A null or empty list publishes at once.
     */
    private void handle(APIDeleteModelEvaluationTasksMsg msg) {
        APIDeleteModelEvaluationTasksEvent event = new APIDeleteModelEvaluationTasksEvent(msg.getId());
        if (msg.getUuids() == null || msg.getUuids().isEmpty()) {
            bus.publish(event);
            return;
        }

        // The latch count equals the number of uuids, and both callbacks ack it. The event is
        // therefore always published, with no error; failures only appear as warnings.
        AsyncLatch latch = new AsyncLatch(msg.getUuids().size(), new NoErrorCompletion(msg) {
            @Override
            public void done() {
                bus.publish(event);
            }
        });

        for (String uuid : msg.getUuids()) {
            doDeleteModelEvaluationTaskByUuid(uuid, new Completion(msg) {
                @Override
                public void success() {
                    latch.ack();
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    logger.warn(String.format("failed to delete evaluation task %s, %s", uuid, errorCode));
                    latch.ack();
                }
            });
        }
    }

    /**
     * Deletes evaluation tasks either by uuid or, when no uuid is given, by an exact match on
     * their description. Both paths end in the same completion, which publishes the event.
     */
    private void handle(APIDeleteModelEvaluationTaskMsg msg) {
        APIDeleteModelEvaluationTaskEvent event = new APIDeleteModelEvaluationTaskEvent(msg.getId());
        Completion completion = new Completion(msg) {
            @Override
            public void success() {
                bus.publish(event);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                event.setError(errorCode);
                bus.publish(event);
            }
        };

        // A non-null uuid takes precedence, and any description in the message is then ignored.
        if (msg.getUuid() != null){
            doDeleteModelEvaluationTaskByUuid(msg.getUuid(), completion);
            return;
        }

        doDeleteModelEvaluationTask(msg, completion);
    }

    /**
     * Deletes one task together with its links and definitions: it finds the definitions, removes
     * the links, then the definitions, then the task. A uuid with no task still reports success.
     */
    private void doDeleteModelEvaluationTaskByUuid(String taskUuid, Completion completion) {
        ModelEvaluationTaskVO vo = dbf.findByUuid(taskUuid, ModelEvaluationTaskVO.class);
        if (vo != null) {
            // This join goes through EvaluationDefinitionRefVO, so it must run before the links
            // are removed; done later, it would find no definitions.
            List<String> definitionIds = SQL.New("select definitions.uuid from ModelDefinitionVO definitions," +
                            "EvaluationDefinitionRefVO defRef where defRef.definitionId = definitions.uuid " +
                            "and defRef.evaluationId=:uuid")
                    .param("uuid", taskUuid)
                    .list();
            SimpleQuery<EvaluationDefinitionRefVO> query = dbf.createQuery(EvaluationDefinitionRefVO.class);
            query.add(EvaluationDefinitionRefVO_.evaluationId, SimpleQuery.Op.EQ, taskUuid);
            List<EvaluationDefinitionRefVO> refs = query.list();
            // Links are removed one row at a time. Definitions are then removed by primary key in
            // one call.
            refs.forEach(r -> dbf.remove(r));

            if (!definitionIds.isEmpty()) {
                dbf.removeByPrimaryKeys(definitionIds, ModelDefinitionVO.class);
                logger.debug(String.format("delete model definition %s for evaluation %s", definitionIds, taskUuid));
            }

            logger.debug(String.format("delete evaluation task %s", taskUuid));
            dbf.remove(vo);
        }

        // No path here calls fail, so the completion always succeeds.
        completion.success();
    }

    /**
     * Deletes every task whose description equals the message's description, so one request can
     * remove several tasks. Each task goes through the same steps as the by-uuid delete.
     */
    private void doDeleteModelEvaluationTask(APIDeleteModelEvaluationTaskMsg msg, Completion completion) {
        SimpleQuery<ModelEvaluationTaskVO> q = dbf.createQuery(ModelEvaluationTaskVO.class);
        q.add(ModelEvaluationTaskVO_.description, SimpleQuery.Op.EQ, msg.getDescription());
        List<ModelEvaluationTaskVO> vos = q.list();
        // No matching task is treated as success.
        if (vos == null || vos.isEmpty()) {
            completion.success();
            return;
        }


        for (ModelEvaluationTaskVO vo: vos) {
            if (vo != null) {
                // As in the by-uuid delete, the definition ids are read through the links before
                // those links are removed.
                List<String> definitionIds = SQL.New("select definitions.uuid from ModelDefinitionVO definitions," +
                                "EvaluationDefinitionRefVO defRef where defRef.definitionId = definitions.uuid " +
                                "and defRef.evaluationId=:uuid")
                        .param("uuid", vo.getUuid())
                        .list();
                SimpleQuery<EvaluationDefinitionRefVO> query = dbf.createQuery(EvaluationDefinitionRefVO.class);
                query.add(EvaluationDefinitionRefVO_.evaluationId, SimpleQuery.Op.EQ, vo.getUuid());
                List<EvaluationDefinitionRefVO> refs = query.list();
                refs.forEach(r -> dbf.remove(r));

                if (!definitionIds.isEmpty()) {
                    dbf.removeByPrimaryKeys(definitionIds, ModelDefinitionVO.class);
                    logger.debug(String.format("delete model definition %s for evaluation %s", definitionIds, vo.getUuid()));
                }

                dbf.remove(vo);
                logger.debug(String.format("delete evaluation task %s", vo.getUuid()));
            }
        }

        // Success is reported only once every matching task has been handled.
        completion.success();
    }

    /**
     * Rewrites one instance's YAML from the new parameters, then adjusts the port and boot time
     * from the merged environment, and saves. When the merged YAML has no environment parameters,
     * nothing is saved at all, not even new startup parameters.
     */
    private void updateInstanceConfiguration(ModelServiceInstanceVO instance, 
                                          Map<String, String> environmentVariables,
                                          Map<String, String> startupParameters) {
        // Update YAML configuration
        AIConfigYaml configYaml = updateYamlConfig(instance.getYaml(), environmentVariables, startupParameters);
        if (configYaml == null || configYaml.getEnvironmentParameters() == null) {
            logger.warn(String.format("configYaml is null or environmentParameters is null, skip update for instance %s", instance.getUuid()));
            return;
        }
        
        // Update port configuration
        updatePortConfiguration(instance, configYaml);
        
        // Update startup configuration
        updateBootTimeConfiguration(instance, configYaml);
        
        // Save updated configuration
        instance.setYaml(configYaml.toYaml());
        // Saves the serialized YAML together with the instance URL and urlMaps changes made by the
        // port update.
        dbf.updateAndRefresh(instance);
    }
    
    /**
     * Reads MAAS_SERVICE_TIMEOUT from the merged environment and sets it as the boot-up time of
     * every service. For example, "120" gives 120 for each service, while a value such as "2m" is
     * only logged and leaves the services unchanged.
     */
    private void updateBootTimeConfiguration(ModelServiceInstanceVO instance, AIConfigYaml configYaml) {
        String bootUpTime = configYaml.getEnvironmentParameters().get(AIModelServiceEnvironments.MAAS_SERVICE_TIMEOUT.toString());
        if (bootUpTime == null) {
            return;
        }
        
        try {
            final int serviceBootUptime = Integer.parseInt(bootUpTime);
            configYaml.getServices().forEach(service -> service.setServiceBootupTime(serviceBootUptime));
        } catch (NumberFormatException e) {
            logger.warn(String.format("Failed to parse MAAS_SERVICE_TIMEOUT %s for instance %s", bootUpTime, instance.getUuid()), e);
        }
    }
    
    /**
     * Runs only when MAAS_SERVICE_PORT is set. It changes the YAML service ports, the instance
     * URLs and the stored url map, in that order.
     */
    private void updatePortConfiguration(ModelServiceInstanceVO instance, AIConfigYaml configYaml) {
        String port = configYaml.getEnvironmentParameters().get(AIModelServiceEnvironments.MAAS_SERVICE_PORT.toString());
        if (port == null) {
            return;
        }
        
        // Update service ports
        updateServicePorts(configYaml, port);
        
        // Update instance URLs
        updateInstanceUrls(instance, port);
        
        // Update URL maps
        updateUrlMaps(instance, port);
    }
    
    /**
     * Each service's port list becomes a one-element list holding the new port, so any other ports
     * are dropped.
     */
    private void updateServicePorts(AIConfigYaml configYaml, String port) {
        configYaml.getServices().forEach(service -> 
                service.setPorts(Collections.singletonList(Integer.valueOf(port))));
    }
    
    private void updateInstanceUrls(ModelServiceInstanceVO instance, String port) {
        if (!Strings.isNullOrEmpty(instance.getInternalUrl())) {
            instance.setInternalUrl(instance.getInternalUrl().split(":")[0] + ":" + port);
        }
        if (!Strings.isNullOrEmpty(instance.getUrl())) {
            instance.setUrl(instance.getUrl().split(":")[0] + ":" + port);
        }
    }
    
    /**
     * Parses urlMaps back into a map, changes the port of the url and internalUrl entries, and
     * writes the map's toString back. For example, "{url=h1:8000, internalUrl=h2:8000}" with port
     * 9001 has its braces removed and is split on commas and equals signs, with spaces stripped,
     * giving h1:9001 and h2:9001. Any exception is logged and leaves urlMaps as it was.
     */
    private void updateUrlMaps(ModelServiceInstanceVO instance, String port) {
        try {
            if (instance.getUrlMaps() == null) {
                return;
            }
            
            // urlMaps is stored in Map.toString() form, e.g. "{url=host:port, internalUrl=host:port}"
            Map<String, String> urlMap = null;
            // This test is also true when only "internalUrl=" is present. Strings without it leave
            // urlMap null and are not changed.
            if (instance.getUrlMaps().contains("url=")) {
                String urlMaps = instance.getUrlMaps().replace("{", "").replace("}", "");
                String[] urlMapArray = urlMaps.split(",");
                urlMap = new HashMap<>();
                for (String urlMapStr : urlMapArray) {
                    String[] urlMapStrArray = urlMapStr.split("=");
                    urlMap.put(urlMapStrArray[0].replace(" ", ""), urlMapStrArray[1].replace(" ", ""));
                }
            }
            
            logger.debug(String.format("Update url maps for instance %s, urlMaps %s", 
                    instance.getUuid(), instance.getUrlMaps()));
            
            if (urlMap != null) {
                if (urlMap.containsKey("url")) {
                    urlMap.put("url", urlMap.get("url").split(":")[0] + ":" + port);
                }
                if (urlMap.containsKey("internalUrl")) {
                    urlMap.put("internalUrl", urlMap.get("internalUrl").split(":")[0] + ":" + port);
                }
                // The order of the written entries follows HashMap iteration, not the original
                // text.
                instance.setUrlMaps(urlMap.toString());
            }
        } catch (Exception e) {
            logger.warn(String.format("Failed to update url maps for instance %s, urlMaps %s", 
                    instance.getUuid(), instance.getUrlMaps()), e);
        }
    }
    
    /**
     * Updates and saves each instance of the group on its own. A null or empty instance list does
     * nothing.
     */
    private void doUpdateModelServiceGroupInstances(final APIUpdateModelServiceInstanceGroupMsg msg, 
                                                   final ModelServiceInstanceGroupVO modelServiceInstanceGroup) {
        if (CollectionUtils.isEmpty(modelServiceInstanceGroup.getInstances())) {
            return;
        }

        // Update configuration for each instance in the group
        modelServiceInstanceGroup.getInstances().forEach(instance -> 
            updateInstanceConfiguration(instance, msg.getEnvironmentVariables(), msg.getStartupParameters()));
    }

    /**
     * Looks up the group by uuid, rewrites its instances' configuration and publishes a success
     * event; nothing here sets an error on the event.
     */
    private void handle(APIUpdateModelServiceInstanceGroupMsg msg) {
        final APIUpdateModelServiceInstanceGroupEvent evt = new APIUpdateModelServiceInstanceGroupEvent(msg.getId());
        SimpleQuery<ModelServiceInstanceGroupVO> q = dbf.createQuery(ModelServiceInstanceGroupVO.class);
        q.add(ModelServiceInstanceGroupVO_.uuid, SimpleQuery.Op.EQ, msg.getServiceGroupUuid());
        ModelServiceInstanceGroupVO modelServiceInstanceGroup = q.find();
        doUpdateModelServiceGroupInstances(msg, modelServiceInstanceGroup);
        bus.publish(evt);
    }

    /**
     * Parses the YAML and, for each parameter map the caller passes, replaces the stored map
     * entirely instead of merging into it. A null argument leaves that section as it is. Then
     * every known environment key that is present is applied to every service. Returns null when
     * the YAML is null or cannot be parsed.
     */
    private AIConfigYaml updateYamlConfig(String yaml, Map<String, String> environmentVariables, Map<String, String> startupParameters) {
        if (yaml == null) {
            logger.warn("yaml is null, skip update");
            return null;
        }
        
        // Parse YAML configuration
        AIConfigYaml configYaml = AIConfigYaml.fromYaml(yaml);
        if (configYaml == null) {
            logger.warn("configYaml is null, skip update");
            return null;
        }

        if (logger.isTraceEnabled()) {
            logger.trace(String.format("Load configYaml: %s", JSONObjectUtil.toJsonString(configYaml)));
        }
        
        // Update environment parameters
        if (environmentVariables != null) {
            logger.trace("Merging environment variables into configYaml");
            
            // Replace, not merge: existing {A=1, B=2} with incoming {B=3} ends as {B=3}. An empty
            // incoming map therefore clears every environment parameter.
            if (configYaml.getEnvironmentParameters() == null) {
                configYaml.setEnvironmentParameters(new HashMap<>());
            } else {
                logger.trace("Environment parameters already exists, clearing existing parameters");
                logger.trace(String.format("Original environment parameters: %s",
                        JSONObjectUtil.toJsonString(configYaml.getEnvironmentParameters())));
                configYaml.getEnvironmentParameters().clear();
            }

            environmentVariables.forEach((key, value) -> {
                logger.trace(String.format("Adding environment parameter: %s with value: %s", key, value));
                configYaml.getEnvironmentParameters().put(key, value);
            });
        }

        // Update startup parameters
        if (startupParameters != null) {
            logger.trace("Merging startup parameters into configYaml");
            
            // Startup parameters follow the same rule: the stored map is cleared and then filled
            // only with the incoming entries.
            if (configYaml.getStartupParameters() == null) {
                logger.trace("Startup parameters is null, initializing to empty map");
                configYaml.setStartupParameters(new HashMap<>());
            } else {
                logger.trace("Startup parameters already exists, clearing existing parameters");
                logger.trace(String.format("Original startup parameters: %s",
                        JSONObjectUtil.toJsonString(configYaml.getStartupParameters())));
                configYaml.getStartupParameters().clear();
            }

            startupParameters.forEach((key, value) -> {
                if (configYaml.getStartupParameters() != null && configYaml.getStartupParameters().containsKey(key)) {
                    logger.trace(String.format("Overriding startup parameter: %s", key));
                }
                configYaml.getStartupParameters().put(key, value);
            });
        }

        // Apply environment parameters to services
        if (configYaml.getEnvironmentParameters() == null || configYaml.getEnvironmentParameters().isEmpty()) {
            return configYaml;
        }
        
        // Only keys named by AIModelServiceEnvironments reach the services; other keys stay only
        // in the environment map. Each value is applied to every service through that enum entry's
        // applyToService.
        for (AIModelServiceEnvironments env : AIModelServiceEnvironments.values()) {
            if (configYaml.getEnvironmentParameters().containsKey(env.toString())) {
                String value = configYaml.getEnvironmentParameters().get(env.toString());
                for (AIConfigYaml.Service service : configYaml.getServices()) {
                    logger.trace(String.format("Adding environment parameter %s to service %s", env, service.getName()));
                    env.applyToService(service, value);
                }
            } else {
                logger.trace(String.format("no environment parameter for %s", env));
            }
        }
        return configYaml;
    }

    /**
     * Removes the dataset row by primary key and always reports success; this does not touch the
     * dataset's system tags.
     */
    private void doDeleteDataset(String datasetUuid, Completion completion) {
        dbf.removeByPrimaryKey(datasetUuid, DatasetReferenceVO.class);
        logger.debug(String.format("delete dataset %s", datasetUuid));
        completion.success();
    }

    /**
     * Same latch pattern as the batch task delete: every uuid acks once, failures are only logged,
     * and the event is always published with no error.
     */
    private void handle(APIDeleteDatasetMsg msg) {
        APIDeleteDatasetEvent evt = new APIDeleteDatasetEvent(msg.getId());
        if (msg.getUuids() == null || msg.getUuids().isEmpty()) {
            bus.publish(evt);
            return;
        }

        AsyncLatch latch = new AsyncLatch(msg.getUuids().size(), new NoErrorCompletion(msg) {
            @Override
            public void done() {
                bus.publish(evt);
            }
        });

        for (String uuid : msg.getUuids()) {
            doDeleteDataset(uuid, new Completion(msg) {
                @Override
                public void success() {
                    latch.ack();
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    logger.warn(String.format("failed to delete dataset %s, %s", uuid, errorCode));
                    latch.ack();
                }
            });
        }
    }

    /**
     * Edits one dataset; fields that are null in the message keep their stored values. An unknown
     * uuid publishes a success event and changes nothing.
     */
    private void handle(APIUpdateDatasetMsg msg) {
        APIUpdateDatasetEvent evt = new APIUpdateDatasetEvent(msg.getId());
        DatasetReferenceVO vo = Q.New(DatasetReferenceVO.class)
                .eq(DatasetReferenceVO_.uuid, msg.getUuid())
                .find();
        if (vo == null) {
            bus.publish(evt);
            return;
        }

        if (msg.getDescription() != null) {
            vo.setDescription(msg.getDescription());
        }

        if (msg.getDataType() != null) {
            vo.setDataType(msg.getDataType());
        }

        if (msg.getUsageScenarios() != null) {
            vo.setUsageScenarios(msg.getUsageScenarios());
        }

        vo.setUuid(msg.getUuid());
        dbf.updateAndRefresh(vo);
        // Tags are rewritten only after the row is saved, and only for the parts given in the
        // message.
        updateSystemTags(msg.getUuid(), msg.getUsageScenarios(), msg.getDataType());
        bus.publish(evt);

    }

    /**
     * Applies the same field and tag update to every dataset found. Uuids with no row are skipped
     * without error.
     */
    private void handle(APIUpdateDatasetsMsg msg) {
        APIUpdateDatasetsEvent evt = new APIUpdateDatasetsEvent(msg.getId());
        List<DatasetReferenceVO> vos = Q.New(DatasetReferenceVO.class)
                .in(DatasetReferenceVO_.uuid, msg.getUuids())
                .list();
        for (DatasetReferenceVO vo : vos) {
            if (msg.getDescription() != null) {
                vo.setDescription(msg.getDescription());
            }
            if (msg.getUsageScenarios() != null) {
                vo.setUsageScenarios(msg.getUsageScenarios());
            }
            if (msg.getDataType() != null) {
                vo.setDataType(msg.getDataType());
            }
            dbf.updateAndRefresh(vo);
            updateSystemTags(vo.getUuid(), msg.getUsageScenarios(), msg.getDataType());
        }
        bus.publish(evt);
    }

    /**
     * A null scenario list leaves the scenario tags as they are. A non-null list first deletes all
     * five scenario tags, then creates one tag per entry, so an empty list removes them all. For
     * example, ["App", "FineTune"] leaves exactly the APP and FINE_TUNE tags.
     */
    private void updateSystemTags(String uuid, List<String> scenarios, String dataType) {
        if (scenarios != null) {
            AISystemTags.DATA_SET_USAGE_SCENARIOS_APP.delete(uuid);
            AISystemTags.DATA_SET_USAGE_SCENARIOS_END_POINT.delete(uuid);
            AISystemTags.DATA_SET_USAGE_SCENARIOS_FINE_TUNE.delete(uuid);
            AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_EVAL.delete(uuid);
            AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_PERF.delete(uuid);
            for (String scenario : scenarios) {
                SystemTagCreator creator;
                switch (scenario) {
                    case "App":
                        creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_APP.newSystemTagCreator(uuid);
                        break;
                    case "Endpoint":
                        creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_END_POINT.newSystemTagCreator(uuid);
                        break;
                    case "FineTune":
                        creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_FINE_TUNE.newSystemTagCreator(uuid);
                        break;
                    case "ModelEval":
                        creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_EVAL.newSystemTagCreator(uuid);
                        break;
                    case "ModelPerf":
                        creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_PERF.newSystemTagCreator(uuid);
                        break;
                    default:
                        // An unknown name throws here after the old tags were deleted and any
                        // earlier entries were created. By then the caller has already saved the
                        // dataset row.
                        throw new IllegalArgumentException("Unknown scenario: " + scenario);
                }
                creator.recreate = true;
                creator.create();
            }
        }

        // Replaces the data-type tag: deletes it, then creates a new one whose token holds the
        // given value. For example, "text" gives a tag instantiated from a map of
        // DATA_SET_DATA_TYPE_TOKEN to "text".
        if (dataType != null) {
            AISystemTags.DATA_SET_DATA_TYPE.delete(uuid);
            SystemTagCreator creator = AISystemTags.DATA_SET_DATA_TYPE.newSystemTagCreator(uuid);
            creator.recreate = true;
            creator.tag = AISystemTags.DATA_SET_DATA_TYPE.instantiateTag(
                    CollectionDSL.map(
                            CollectionDSL.e(AISystemTags.DATA_SET_DATA_TYPE_TOKEN, dataType)
                    ));
            creator.create();
        }
    }

}
