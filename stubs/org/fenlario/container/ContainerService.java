/* Stand-in for the container plug-in's service "container" on the bus (a Spring bean): it keeps the Kubernetes
 * deployments and services it is given, by namespace and name, in memory (no cluster is involved). A created
 * object is answered, as a Kubernetes API server does, with its kind and apiVersion filled in. A deployment runs
 * one pod: its template's labels, annotations and spec, and where its containers ask for HAMi devices (the limits in
 * HAMI_DEVICES), HAMi's allocation annotations for them: device ids numbered here, each with the memory (MB) asked for
 * it, 0 if none. A created deployment answers its pod's uid and its first device id; a created service answers on
 * <system property container.serviceIp, 127.0.0.1 by default>:<the message's port, else the service's first port>;
 * a deletion answers the cluster nodes the deployment ran on, none here. A sync of a container management endpoint
 * checks that its ContainerManagementEndpointVO row exists.
 * The cluster's Kubernetes API is a stand-in too: an HTTP endpoint on <container.serviceIp>:<a free port>
 * (kubeApiServer()) that answers the pod list, GET /api/v1/pods, with the pods whose labels match the labelSelector
 * (terms "key" or "key=value"). */
package org.fenlario.container;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.kubernetes.client.custom.Quantity;
import io.kubernetes.client.openapi.JSON;
import io.kubernetes.client.openapi.models.V1Container;
import io.kubernetes.client.openapi.models.V1Deployment;
import io.kubernetes.client.openapi.models.V1ObjectMeta;
import io.kubernetes.client.openapi.models.V1Pod;
import io.kubernetes.client.openapi.models.V1PodList;
import io.kubernetes.client.openapi.models.V1PodStatus;
import io.kubernetes.client.openapi.models.V1PodTemplateSpec;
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
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;

public class ContainerService extends AbstractService implements DisposableBean {
    public static final String SERVICE_ID = "container";
    /** HAMi's devices: the limit that asks for a number of them, the limit that asks for the memory (MB) of each, the
     * pod annotation that lists the ones allocated, and the vendor it names. */
    private static final String[][] HAMI_DEVICES = {
            {"nvidia.com/gpu", "nvidia.com/gpumem", "hami.io/vgpu-devices-allocated", "NVIDIA"},
            {"hygon.com/dcunum", "hygon.com/dcumem", "hami.io/dcu-devices-allocated", "DCU"},
            {"cambricon.com/vmlu", "cambricon.com/mlu.smlu.vmemory", "hami.io/cambricon-mlu-devices-allocated", "MLU"},
            {"mthreads.com/vgpu", "mthreads.com/sgpu-memory", "hami.io/mthreads-vgpu-devices-allocated", "MTHREADS"},
            {"huawei.com/Ascend310P", "huawei.com/Ascend310P-memory", "hami.io/Ascend310P-devices-allocated", "Ascend310P"},
            {"huawei.com/Ascend910A", "huawei.com/Ascend910A-memory", "hami.io/Ascend910A-devices-allocated", "Ascend910A"},
            {"huawei.com/Ascend910B", "huawei.com/Ascend910B-memory", "hami.io/Ascend910B-devices-allocated", "Ascend910B"},
            {"huawei.com/Ascend910B4", "huawei.com/Ascend910B4-memory", "hami.io/Ascend910B4-devices-allocated", "Ascend910B4"},
            {"huawei.com/Ascend910ProB", "huawei.com/Ascend910ProB-memory", "hami.io/Ascend910ProB-devices-allocated", "Ascend910ProB"}};
    private static volatile String kubeApiServer;

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;

    private final Map<String, V1Deployment> deployments = new ConcurrentHashMap<>();
    private final Map<String, V1Pod> pods = new ConcurrentHashMap<>();
    private final Map<String, V1Service> services = new ConcurrentHashMap<>();
    private final AtomicInteger devices = new AtomicInteger();
    private HttpServer kubeApi;

    @Override
    public String getId() {
        return bus.makeLocalServiceId(SERVICE_ID);
    }

    /** The address of the cluster's Kubernetes API, once started. */
    public static String kubeApiServer() {
        return kubeApiServer;
    }

    @Override
    public boolean start() {
        String ip = System.getProperty("container.serviceIp", "127.0.0.1");
        try {
            kubeApi = HttpServer.create(new InetSocketAddress(ip, 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only the cluster-wide pod list path is served here, and for any HTTP method;
        // Kubernetes's namespaced path /api/v1/namespaces/{namespace}/pods and every other
        // resource path get the HTTP server's 404 in this stub.
        kubeApi.createContext("/api/v1/pods", this::listPods);
        kubeApi.start();
        kubeApiServer = "http://" + ip + ":" + kubeApi.getAddress().getPort();
        return true;
    }

    @Override
    public boolean stop() {
        if (kubeApi != null) {
            kubeApi.stop(0);
        }
        return true;
    }

    @Override
    public void destroy() {
        stop();
    }

    private void listPods(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        // Terms are split only on commas and a single "=", so only equality and existence terms
        // work; Kubernetes also accepts "==", "!=", "!key", "in" and "notin" terms, which here
        // match no pod (a "key!=value" term looks up a label named "key!"). Other query
        // parameters, such as fieldSelector or limit, are ignored.
        List<String> selector = query == null ? new ArrayList<>() : Arrays.stream(query.split("&"))
                .filter(p -> p.startsWith("labelSelector="))
                .flatMap(p -> Arrays.stream(URLDecoder.decode(p.substring(14), StandardCharsets.UTF_8).split(",")))
                .collect(Collectors.toList());
        List<V1Pod> matching = pods.values().stream().filter(pod -> selector.stream().allMatch(term -> {
            String[] kv = term.split("=", 2);
            String value = pod.getMetadata().getLabels() == null ? null : pod.getMetadata().getLabels().get(kv[0]);
            return value != null && (kv.length == 1 || kv[1].equals(value));
        })).collect(Collectors.toList());
        byte[] body = new JSON().serialize(new V1PodList().apiVersion("v1").kind("PodList").items(matching))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The pod the deployment runs; the ids of the devices allocated to it are added to deviceIds. */
    private V1Pod pod(String namespace, V1Deployment deployment, List<String> deviceIds) {
        V1PodTemplateSpec template = deployment.getSpec().getTemplate();
        // Each deployment gets exactly one pod, named after the deployment plus "-0", whatever its
        // replicas count; a Kubernetes Deployment runs as many pods as replicas asks for, through
        // a ReplicaSet, with generated name suffixes.
        V1ObjectMeta meta = new V1ObjectMeta().name(deployment.getMetadata().getName() + "-0").namespace(namespace)
                .uid(Platform.getUuid()).labels(template.getMetadata().getLabels())
                .annotations(new HashMap<>(template.getMetadata().getAnnotations() == null ? Map.of() : template.getMetadata().getAnnotations()));
        for (V1Container container : template.getSpec().getContainers()) {
            Map<String, Quantity> asked = container.getResources() == null || container.getResources().getLimits() == null
                    ? Map.of() : container.getResources().getLimits();
            for (String[] device : HAMI_DEVICES) {
                int number = asked.containsKey(device[0]) ? asked.get(device[0]).getNumber().intValue() : 0;
                String memory = asked.containsKey(device[1]) ? String.valueOf(asked.get(device[1]).getNumber().intValue()) : "0";
                List<String> allocated = new ArrayList<>();
                for (int i = 0; i < number; i++) {
                    String id = device[3] + "-" + devices.incrementAndGet();
                    deviceIds.add(id);
                    allocated.add(String.join(",", id, device[3], memory, String.valueOf(i)));
                }
                if (number > 0) {
                    meta.getAnnotations().merge(device[2], String.join(":", allocated) + ";", String::concat);
                }
            }
        }
        // The pod is Running at once, with no node and no container statuses; a Kubernetes pod
        // starts Pending and reaches Running only after it is scheduled and its containers start.
        return new V1Pod().apiVersion("v1").kind("Pod").metadata(meta).spec(template.getSpec())
                .status(new V1PodStatus().phase("Running"));
    }

    private static String key(String namespace, String name) {
        return namespace + "/" + name;
    }

    @Override
    public void handleMessage(Message msg) {
        MessageReply reply = new MessageReply();
        if (msg instanceof CreateDeploymentMsg) {
            CreateDeploymentMsg m = (CreateDeploymentMsg) msg;
            // Only kind and apiVersion are filled in; a Kubernetes API server also sets metadata
            // such as uid, resourceVersion and creationTimestamp on a created object, which stay
            // as the caller gave them here.
            m.getDeployment().kind("Deployment").apiVersion("apps/v1");
            String key = key(m.getNamespace(), m.getDeployment().getMetadata().getName());
            if (deployments.putIfAbsent(key, m.getDeployment()) != null) {
                reply.setError(Platform.operr("deployment %s already exists", key));
            } else {
                List<String> deviceIds = new ArrayList<>();
                V1Pod pod = pod(m.getNamespace(), m.getDeployment(), deviceIds);
                pods.put(key, pod);
                CreateDeploymentReply r = new CreateDeploymentReply();
                r.setDeployment(m.getDeployment());
                r.setPodUuid(pod.getMetadata().getUid());
                r.setGpuDeviceId(deviceIds.isEmpty() ? null : deviceIds.get(0));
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
            } else {
                // A replaced deployment gets a new pod at once, with a new uid and newly numbered
                // devices, where Kubernetes rolls pods over gradually.
                pods.put(key(m.getNamespace(), m.getDeploymentName()), pod(m.getNamespace(), m.getDeployment(), new ArrayList<>()));
            }
        } else if (msg instanceof DeleteDeploymentMsg) {
            DeleteDeploymentMsg m = (DeleteDeploymentMsg) msg;
            // Deleting a deployment (or, further down, a service) that is not stored still answers
            // success here, where the Kubernetes API answers 404 NotFound.
            deployments.remove(key(m.getNamespace(), m.getDeploymentName()));
            pods.remove(key(m.getNamespace(), m.getDeploymentName()));
            DeleteDeploymentReply r = new DeleteDeploymentReply();
            r.setNativeHostUuids(new ArrayList<>());
            reply = r;
        } else if (msg instanceof CreateKubernetesServiceMsg) {
            CreateKubernetesServiceMsg m = (CreateKubernetesServiceMsg) msg;
            // The service is stored as given, with no clusterIP assigned and no endpoints, unlike
            // Kubernetes; the URL answered comes only from container.serviceIp and the port.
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
