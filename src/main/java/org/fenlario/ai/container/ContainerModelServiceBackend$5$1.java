/*
 * Reply callback for creating a Kubernetes service. It fails the flow on an error reply or when
 * the reply has no URL. Otherwise it records the created service as YAML and its URL in the shared
 * flow data, under the two keys it was given, and then advances the flow.
 */
package org.fenlario.ai.container;

import io.kubernetes.client.openapi.models.V1Service;

import java.util.Map;

import org.fenlario.container.message.CreateKubernetesServiceReply;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$5$1 extends CloudBusCallBack {
    final ContainerModelServiceBackend$5 handler;
    private final FlowTrigger trigger;
    private final Map data;
    private final String dataStorageServiceToken;
    private final String internalUrlToken;

    ContainerModelServiceBackend$5$1(ContainerModelServiceBackend$5 handler, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger flowTrigger, Map map, String dataStorageServiceToken, String internalUrlToken) {
        super(backup, backups);
        this.handler = handler;
        this.trigger = flowTrigger;
        this.data = map;
        this.dataStorageServiceToken = dataStorageServiceToken;
        this.internalUrlToken = internalUrlToken;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            this.trigger.fail(reply.getError());
            return;
        }
        CreateKubernetesServiceReply createReply = (CreateKubernetesServiceReply) reply.castReply();
        V1Service createdService = createReply.getService();
        // A null or zero-length URL counts as a failure, even though the create call itself
        // succeeded.
        if (createReply.getUrl() == null || createReply.getUrl().length() == 0) {
            this.trigger.fail(Platform.operr("fail to get service url, may be service ip is null, please check kubernets network", new Object[0]));
            return;
        }
        // Both entries are written before next() so that later steps can read them from the same
        // map.
        this.data.put(this.dataStorageServiceToken, this.handler.backend.convertToYaml(createdService));
        this.data.put(this.internalUrlToken, createReply.getUrl());
        this.trigger.next();
    }
}
