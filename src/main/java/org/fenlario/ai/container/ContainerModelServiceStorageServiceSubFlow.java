/*
 * Workflow step that creates a separate Kubernetes service for the model center's container
 * storage network, and deletes it on rollback. skip decides whether that service is needed. In
 * each case where it is not, skip sets the internal URL in the flow data itself. When it is
 * needed, run sends the create message and leaves it to the reply callback to record results and
 * advance or fail the flow. The create and delete messages share the same namespace, account and
 * routing key.
 */
package org.fenlario.ai.container;

import io.kubernetes.client.openapi.models.V1Service;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.ModelService;
import org.fenlario.container.message.CreateKubernetesServiceMsg;
import org.fenlario.container.message.DeleteKubernetesServiceMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;

class ContainerModelServiceStorageServiceSubFlow implements Flow {
    String __name__ = "create storage service in k8s";

    final ContainerModelServiceBackend backend;
    private final V1Service storageService;
    private final String nameSpace;
    private final Integer port;
    private final ModelService msg;
    private final String storageServiceName;
    private final ModelCenterVO modelCenter;
    private final String internalUrlToken;
    private final String dataUrlToken;
    private final String dataStorageServiceToken;

    ContainerModelServiceStorageServiceSubFlow(ContainerModelServiceBackend backend, V1Service storageService, String nameSpace, Integer port, ModelService msg, String storageServiceName, ModelCenterVO modelCenter, String internalUrlToken, String dataUrlToken, String dataStorageServiceToken) {
        this.backend = backend;
        this.storageService = storageService;
        this.nameSpace = nameSpace;
        this.port = port;
        this.msg = msg;
        this.storageServiceName = storageServiceName;
        this.modelCenter = modelCenter;
        this.internalUrlToken = internalUrlToken;
        this.dataUrlToken = dataUrlToken;
        this.dataStorageServiceToken = dataStorageServiceToken;
    }

    public void run(FlowTrigger trigger, Map data) {
        CreateKubernetesServiceMsg createKubernetesServiceMsg = new CreateKubernetesServiceMsg();
        createKubernetesServiceMsg.setService(this.storageService);
        createKubernetesServiceMsg.setNamespace(this.nameSpace);
        createKubernetesServiceMsg.setPretty("false");
        createKubernetesServiceMsg.setPort(String.valueOf(this.port));
        createKubernetesServiceMsg.setAccountUuid(this.msg.getSession().getAccountUuid());
        // The routing key is the deploy message class's simple name rather than a resource uuid,
        // and create and delete both use this same key.
        this.backend.bus.makeTargetServiceIdByResourceUuid(createKubernetesServiceMsg, "container", AbstractAPIDeployModelServiceMsg.class.getSimpleName());
        // The trigger is passed both as the async backup and as the trigger to advance or fail.
        // The data map and the two keys let the callback store its results.
        this.backend.bus.send(createKubernetesServiceMsg, new ContainerModelServiceBackend$3$1(this, trigger, new AsyncBackup[0], trigger, data, this.dataStorageServiceToken, this.internalUrlToken));
    }

    public void rollback(FlowRollback trigger, Map data) {
        DeleteKubernetesServiceMsg deleteKubernetesServiceMsg = new DeleteKubernetesServiceMsg();
        // Deletion targets the service by name, in the same namespace it was created in.
        deleteKubernetesServiceMsg.setServiceName(this.storageServiceName);
        deleteKubernetesServiceMsg.setNamespace(this.nameSpace);
        deleteKubernetesServiceMsg.setAccountUuid(this.msg.getSession().getAccountUuid());
        this.backend.bus.makeTargetServiceIdByResourceUuid(deleteKubernetesServiceMsg, "container", AbstractAPIDeployModelServiceMsg.class.getSimpleName());
        // The callback receives the rollback so that it can continue the chain once the delete
        // reply arrives.
        this.backend.bus.send(deleteKubernetesServiceMsg, new ContainerModelServiceBackend$3$2(this, trigger, new AsyncBackup[0], trigger));
    }

    public boolean skip(Map data) {
        // no separate storage network: there is no internal url
        if (StringUtils.isEmpty(this.modelCenter.getContainerStorageNetwork())) {
            // An empty string, not null, is stored, so later readers of the internal URL find a
            // value in this case too.
            data.put(this.internalUrlToken, "");
            return true;
        }
        // storage network is the service network: the service url serves as internal url
        if (this.modelCenter.getContainerNetwork().equals(this.modelCenter.getContainerStorageNetwork())) {
            // For example, if the service and storage networks are both "net-a", the internal URL
            // copies the service URL. This relies on the service URL already being in the data
            // map.
            String url = (String) data.get(this.dataUrlToken);
            data.put(this.internalUrlToken, url);
            return true;
        }
        // With distinct networks, such as "net-a" and "net-b", the step runs and the storage
        // service is created.
        return false;
    }
}
