/* Stand-in for the container plug-in's service "container" on the bus (a Spring bean): it keeps the Kubernetes
 * deployments and services it is given, by namespace and name, in memory (no cluster is involved). A created
 * object is answered, as a Kubernetes API server does, with its kind and apiVersion filled in; a created
 * deployment gets a fresh pod uuid and no GPU device; a created service answers on
 * <system property container.serviceIp, 127.0.0.1 by default>:<the message's port, else the service's first port>;
 * a deletion answers the cluster nodes the deployment ran on, none here. A sync of a container management endpoint
 * checks that its ContainerManagementEndpointVO row exists. */
package org.fenlario.container;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.kubernetes.client.openapi.models.V1Deployment;
import io.kubernetes.client.openapi.models.V1Service;
import org.fenlario.container.entity.ContainerManagementEndpointVO;
import org.fenlario.container.message.CreateDeploymentMsg;
import org.fenlario.container.message.CreateDeploymentReply;
import org.fenlario.container.message.CreateKubernetesServiceMsg;
import org.fenlario.container.message.CreateKubernetesServiceReply;
import org.fenlario.container.message.DeleteDeploymentMsg;
import org.fenlario.container.message.DeleteDeploymentReply;
import org.fenlario.container.message.DeleteKubernetesServiceMsg;
import org.fenlario.container.message.ReadDeploymentMsg;
import org.fenlario.container.message.ReadDeploymentReply;
import org.fenlario.container.message.ReplaceDeploymentMsg;
import org.fenlario.container.message.ReplaceKubernetesServiceMsg;
import org.fenlario.container.message.SyncContainerManagementEndpointMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.springframework.beans.factory.annotation.Autowired;

public class ContainerService extends AbstractService {
    public static final String SERVICE_ID = "container";

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;

    private final Map<String, V1Deployment> deployments = new ConcurrentHashMap<>();
    private final Map<String, V1Service> services = new ConcurrentHashMap<>();

    @Override
    public String getId() {
        return bus.makeLocalServiceId(SERVICE_ID);
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    private static String key(String namespace, String name) {
        return namespace + "/" + name;
    }

    @Override
    public void handleMessage(Message msg) {
        MessageReply reply = new MessageReply();
        if (msg instanceof CreateDeploymentMsg) {
            CreateDeploymentMsg m = (CreateDeploymentMsg) msg;
            m.getDeployment().kind("Deployment").apiVersion("apps/v1");
            String key = key(m.getNamespace(), m.getDeployment().getMetadata().getName());
            if (deployments.putIfAbsent(key, m.getDeployment()) != null) {
                reply.setError(Platform.operr("deployment %s already exists", key));
            } else {
                CreateDeploymentReply r = new CreateDeploymentReply();
                r.setDeployment(m.getDeployment());
                r.setPodUuid(Platform.getUuid());
                reply = r;
            }
        } else if (msg instanceof ReadDeploymentMsg) {
            ReadDeploymentMsg m = (ReadDeploymentMsg) msg;
            ReadDeploymentReply r = new ReadDeploymentReply();
            r.setDeployment(deployments.get(key(m.getNamespace(), m.getDeploymentName())));
            reply = r;
        } else if (msg instanceof ReplaceDeploymentMsg) {
            ReplaceDeploymentMsg m = (ReplaceDeploymentMsg) msg;
            if (deployments.replace(key(m.getNamespace(), m.getDeploymentName()), m.getDeployment()) == null) {
                reply.setError(Platform.operr("no deployment %s", key(m.getNamespace(), m.getDeploymentName())));
            }
        } else if (msg instanceof DeleteDeploymentMsg) {
            DeleteDeploymentMsg m = (DeleteDeploymentMsg) msg;
            deployments.remove(key(m.getNamespace(), m.getDeploymentName()));
            DeleteDeploymentReply r = new DeleteDeploymentReply();
            r.setNativeHostUuids(new ArrayList<>());
            reply = r;
        } else if (msg instanceof CreateKubernetesServiceMsg) {
            CreateKubernetesServiceMsg m = (CreateKubernetesServiceMsg) msg;
            m.getService().kind("Service").apiVersion("v1");
            String key = key(m.getNamespace(), m.getService().getMetadata().getName());
            if (services.putIfAbsent(key, m.getService()) != null) {
                reply.setError(Platform.operr("service %s already exists", key));
            } else {
                CreateKubernetesServiceReply r = new CreateKubernetesServiceReply();
                r.setService(m.getService());
                String port = m.getPort() != null ? m.getPort()
                        : String.valueOf(m.getService().getSpec().getPorts().get(0).getPort());
                r.setUrl(System.getProperty("container.serviceIp", "127.0.0.1") + ":" + port);
                reply = r;
            }
        } else if (msg instanceof ReplaceKubernetesServiceMsg) {
            ReplaceKubernetesServiceMsg m = (ReplaceKubernetesServiceMsg) msg;
            String key = key(m.getNamespace(), m.getService().getMetadata().getName());
            if (services.replace(key, m.getService()) == null) {
                reply.setError(Platform.operr("no service %s", key));
            }
        } else if (msg instanceof DeleteKubernetesServiceMsg) {
            DeleteKubernetesServiceMsg m = (DeleteKubernetesServiceMsg) msg;
            services.remove(key(m.getNamespace(), m.getServiceName()));
        } else if (msg instanceof SyncContainerManagementEndpointMsg) {
            String uuid = ((SyncContainerManagementEndpointMsg) msg).getUuid();
            if (!dbf.isExist(uuid, ContainerManagementEndpointVO.class)) {
                reply.setError(Platform.operr("no container management endpoint[uuid:%s]", uuid));
            }
        } else {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        bus.reply(msg, reply);
    }
}
