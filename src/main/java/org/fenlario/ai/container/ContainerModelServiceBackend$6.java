/*
 * Done handler of the deploy workflow that turns the flow's shared data into a persisted
 * ModelServiceInstanceVO. handle applies the thread-context before-advice and goes through the
 * async backup around advice to handle_aroundBody0. The body reads the deployment, service and
 * optional storage-service YAML, plus both URLs, from the data map under the tokens given at
 * construction. It fills the record from the group uuid, config YAML, session account and cluster
 * id, and links a pod when one is recorded and exists. It then persists the record and completes
 * with the instance uuid.
 */
package org.fenlario.ai.container;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.StringUtils;
import org.fenlario.ai.AIConfigYaml;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.message.ModelService;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.vm.VmInstanceVO;

class ContainerModelServiceBackend$6 extends FlowDoneHandler {
    final ContainerModelServiceBackend backend;
    private final String dataDeployToken;
    private final String dataServiceToken;
    private final String dataStorageServiceToken;
    private final String dataUrlToken;
    private final String internalUrlToken;
    private final String groupUuid;
    private final AIConfigYaml configYaml;
    private final ModelService msg;
    /**
     * Holds the cluster id, which is cast to Long. It is read only when the body runs, so a value
     * set after construction is still seen.
     */
    private final AtomicReference clusterId;
    private final String podUuidToken;
    private final ReturnValueCompletion completion;

    ContainerModelServiceBackend$6(ContainerModelServiceBackend containerModelServiceBackend, AsyncBackup backup, AsyncBackup[] backups, String dataDeployToken, String dataServiceToken, String dataStorageServiceToken, String dataUrlToken, String internalUrlToken, String groupUuid, AIConfigYaml aIConfigYaml, ModelService modelService, AtomicReference atomicReference, String podUuidToken, ReturnValueCompletion returnValueCompletion) {
        super(backup, backups);
        this.backend = containerModelServiceBackend;
        this.dataDeployToken = dataDeployToken;
        this.dataServiceToken = dataServiceToken;
        this.dataStorageServiceToken = dataStorageServiceToken;
        this.dataUrlToken = dataUrlToken;
        this.internalUrlToken = internalUrlToken;
        this.groupUuid = groupUuid;
        this.configYaml = aIConfigYaml;
        this.msg = modelService;
        this.clusterId = atomicReference;
        this.podUuidToken = podUuidToken;
        this.completion = returnValueCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        // the body runs inside the async backup around advice
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        // The callback goes in slot 0 and the data in slot 1, matching the closure's casts.
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new ContainerModelServiceBackend$6$AjcClosure1(os));
    }

    static final void handle_aroundBody0(ContainerModelServiceBackend$6 handler, Map data) {
        String deploymentYaml = (String) data.get(handler.dataDeployToken);
        String serviceYaml = (String) data.get(handler.dataServiceToken);
        String storageServiceYaml = (String) data.get(handler.dataStorageServiceToken);
        // The documents are joined with a YAML separator. For example, deployment "a: 1\n" and
        // service "b: 2\n" give "a: 1\n---\nb: 2\n". The separator starts its own line only when
        // the preceding document ends with a newline.
        String yaml = deploymentYaml + "---\n" + serviceYaml;
        // The storage-service document is appended only when it is present and non-empty, so a
        // deploy without it yields two documents instead of three.
        if (StringUtils.isNotEmpty(storageServiceYaml)) {
            yaml = yaml + "---\n" + storageServiceYaml;
        }
        String url = (String) data.get(handler.dataUrlToken);
        String internalUrl = (String) data.get(handler.internalUrlToken);
        handler.backend.logger.info(String.format("successfully create deployment & service: %s", yaml));
        ModelServiceInstanceVO instanceVO = new ModelServiceInstanceVO();
        instanceVO.setModelServiceGroupUuid(handler.groupUuid);
        // The instance uuid comes from the config, and this same value is what the completion
        // returns at the end.
        instanceVO.setUuid(handler.configYaml.getInstanceUuid());
        instanceVO.setYaml(handler.configYaml.toYaml());
        instanceVO.setK8sResourceYaml(yaml);
        instanceVO.setUrl(url);
        instanceVO.setInternalUrl(internalUrl);
        // Each new instance is stored with the Starting status.
        instanceVO.setStatus(ModelServiceInstanceGroupStatus.Starting.toString());
        instanceVO.setAccountUuid(handler.msg.getSession().getAccountUuid());
        instanceVO.setClusterId((Long) handler.clusterId.get());
        // The pod link is optional. An absent token leaves the instance unlinked, and a uuid with
        // no VmInstanceVO row is logged and ignored rather than failing the deploy.
        if (data.get(handler.podUuidToken) != null) {
            String podUuid = (String) data.get(handler.podUuidToken);
            if (!handler.backend.dbf.isExist(podUuid, VmInstanceVO.class)) {
                handler.backend.logger.warn(String.format("pod with uuid %s not found in db, skip update container resource in db", podUuid));
            } else {
                instanceVO.setVmInstanceUuid(podUuid);
            }
        }
        // The record is persisted before success is reported, so the row exists by the time the
        // uuid is handed back.
        handler.backend.dbf.persist(instanceVO);
        handler.completion.success(instanceVO.getUuid());
    }
}
