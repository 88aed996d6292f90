/*
 * Builds Kubernetes Deployment and LoadBalancer Service objects for a model service group and
 * drives their creation, deletion and restart through flow chains of sub-flows. To deploy, the
 * service's AI config yaml is parsed, names are derived from the group uuid by K8sNameGetter, and
 * the namespace is chosen from the caller's project. A single-pod deployment is then built, with
 * GPU, CPU and memory limits taken from system tags, together with a model service and a storage
 * service. Sub-flows create these and an endpoint, and they hand results to each other through
 * named tokens in the shared flow data. Deletion reads the instance's stored multi-document
 * resource yaml to decide what to remove, and evaluation task calls go through
 * ModelEvaluationAgent using the REST facade.
 */
package org.fenlario.ai.container;

import io.kubernetes.client.custom.IntOrString;
import io.kubernetes.client.custom.Quantity;
import io.kubernetes.client.openapi.models.V1Capabilities;
import io.kubernetes.client.openapi.models.V1Container;
import io.kubernetes.client.openapi.models.V1ContainerPort;
import io.kubernetes.client.openapi.models.V1Deployment;
import io.kubernetes.client.openapi.models.V1DeploymentSpec;
import io.kubernetes.client.openapi.models.V1DeploymentStrategy;
import io.kubernetes.client.openapi.models.V1EmptyDirVolumeSource;
import io.kubernetes.client.openapi.models.V1EnvVar;
import io.kubernetes.client.openapi.models.V1LabelSelector;
import io.kubernetes.client.openapi.models.V1ObjectMeta;
import io.kubernetes.client.openapi.models.V1PodSpec;
import io.kubernetes.client.openapi.models.V1PodTemplateSpec;
import io.kubernetes.client.openapi.models.V1ResourceRequirements;
import io.kubernetes.client.openapi.models.V1SecurityContext;
import io.kubernetes.client.openapi.models.V1Service;
import io.kubernetes.client.openapi.models.V1ServicePort;
import io.kubernetes.client.openapi.models.V1ServiceSpec;
import io.kubernetes.client.openapi.models.V1Volume;
import io.kubernetes.client.openapi.models.V1VolumeMount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;
import org.fenlario.ai.AIConfigYaml;
import org.fenlario.ai.AIGlobalConfig;
import org.fenlario.ai.ModelServiceBackend;
import org.fenlario.ai.ModelServiceBackendType;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceSource;
import org.fenlario.ai.evaluation.ModelEvaluationAgent;
import org.fenlario.ai.evaluation.ModelEvaluationTaskProgress;
import org.fenlario.ai.message.ModelService;
import org.fenlario.container.ContainerGlobalConfig;
import org.fenlario.container.entity.NativeClusterVO;
import org.fenlario.container.entity.NativeClusterVO_;
import org.fenlario.container.message.DeleteDeploymentMsg;
import org.fenlario.container.message.DeleteKubernetesServiceMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.rest.RESTFacade;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.iam2.entity.IAM2ProjectAccountRefVO;
import org.fenlario.iam2.entity.IAM2ProjectAccountRefVO_;
import org.fenlario.pciDevice.PciDeviceSystemTags;
import org.fenlario.pciDevice.PciDeviceType;
import org.fenlario.pciDevice.specification.pci.PciDeviceSpecVO;
import org.fenlario.pciDevice.specification.pci.PciDeviceSpecVO_;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;

/**
 * Container implementation of ModelServiceBackend. The build helpers here are pure object
 * construction, and only the public operations query the database or start flow chains. The
 * sub-flows receive this backend as their first argument, so the package-visible members such as
 * convertToYaml, buildService and the injected bus are reachable from them.
 */
public class ContainerModelServiceBackend implements ModelServiceBackend {

    protected static final CLogger logger = Utils.getLogger(ContainerModelServiceBackend.class);

    @Autowired
    DatabaseFacade dbf;
    /**
     * Used only to reach the evaluation agent running inside the model container, for cancelling
     * tasks and reading progress.
     */
    @Autowired
    private RESTFacade restf;
    /**
     * Routes the Kubernetes service deletion messages, whose target is set by instance uuid in
     * deleteModelServiceInstance.
     */
    @Autowired
    CloudBus bus;

    @Override
    public ModelServiceBackendType getType() {
        return ModelServiceBackendType.Container;
    }

    /**
     * An optional registry is everything before the first slash, the name runs up to the next
     * colon, and anything after that colon is the tag. For example, "host:5000/llm:v1" gives
     * registry "host:5000", name "llm" and tag "v1". "llm:v1" has no slash, so the registry group
     * is null.
     */
    private static final Pattern REGISTRY_PATTERN = Pattern.compile(
            "^(?:([^/]+)/)?" + // 匹配注册表
                    "([^:]+)" + // 匹配镜像名称
                    "(?::(.+))?$"); // 匹配标签

    /**
     * Every container built here gets this count as its "github.com/fuse" resource limit, whether
     * or not it has a GPU.
     */
    private static final String DEFAULT_FUSE_LIMIT = "1";

    /**
     * Builds the container's limits from the message's system tags. Limits from a GPU vendor tag
     * are applied first, then limits from each GPU PCI spec tag, with NVIDIA used only when
     * neither kind is present. CPU and memory come from the explicit arguments or else from the
     * service's requested values. Every vendor whose limits were applied is recorded so the caller
     * can apply its container and pod changes later. The metadata argument is the pod template
     * metadata, so applyLimits can write to it.
     */
    private ContainerResourceLimits getGpuResourcesFromSystemTag(List<String> systemTagList, Integer cpuNum,
                                                                 Long memorySize, ModelServiceInventory service,
                                                                 V1ObjectMeta metadata) {
        ContainerResourceLimits ret = new ContainerResourceLimits();
        V1ResourceRequirements resources = new V1ResourceRequirements();

        if (!CollectionUtils.isEmpty(systemTagList)) {
            // Only the first matching vendor tag is used, and the same holds for the GPU number
            // and GPU memory tags below.
            String vendor = systemTagList.stream().filter(HamiGPUSystemTags.GPU_VENDOR::isMatch)
                    .map(tag -> HamiGPUSystemTags.GPU_VENDOR.getTokenByTag(tag, HamiGPUSystemTags.GPU_VENDOR_TOKEN))
                    .findFirst()
                    .orElse(null);

            logger.debug(String.format("Find vendor: %s from system tags", vendor));

            HamiGpuVendorLimits defaultLimits = null;
            if (vendor != null) {
                logger.info(String.format("get gpu vendor %s", vendor));
                defaultLimits = HamiGpuVendorLimits.fromString(vendor);
                // A vendor tag naming an unknown vendor does not fail. It falls back to NVIDIA
                // limits with a warning.
                if (defaultLimits == null) {
                    defaultLimits = HamiGpuVendorLimits.NVIDIA;
                    logger.warn(String.format("gpu vendor %s not supported, use default vendor", vendor));
                }
            } else {
                logger.warn("gpu vendor not specified, move to check pci specs");
            }

            String gpuNumber = systemTagList.stream().filter(HamiGPUSystemTags.GPU_NUMBER::isMatch)
                    .map(tag -> HamiGPUSystemTags.GPU_NUMBER.getTokenByTag(tag, HamiGPUSystemTags.GPU_NUMBER_TOKEN))
                    .findFirst()
                    .orElse(null);
            String ramSizePerGpu = systemTagList.stream().filter(HamiGPUSystemTags.GPU_MEMORY::isMatch)
                    .map(tag -> HamiGPUSystemTags.GPU_MEMORY.getTokenByTag(tag, HamiGPUSystemTags.GPU_MEMORY_TOKEN))
                    .findFirst()
                    .orElse(null);

            // Vendor-tag limits use the GPU count and per-GPU memory tags with no GPU type. Either
            // value may be null if its tag is missing.
            if (defaultLimits != null) {
                defaultLimits.applyLimits(gpuNumber, ramSizePerGpu, null, resources, metadata);
                ret.hamiGpuVendorLimitsSet.add(defaultLimits);
            }

            // Each PCI spec tag is resolved by uuid, restricted to GPU device types, into its
            // vendor (device) and type (deviceId) columns. A spec that is not found or is not a
            // GPU maps to null, and that null stays in the list.
            List<PciSpecBundle> pciSpecBundleList = systemTagList.stream()
                    .filter(PciDeviceSystemTags.PCI_DEVICE_SPEC::isMatch)
                    .map(s -> {
                        String pciSpecUuid = PciDeviceSystemTags.PCI_DEVICE_SPEC.getTokenByTag(s, "pciSpecUuid");
                        Tuple result = Q.New(PciDeviceSpecVO.class)
                                .select(PciDeviceSpecVO_.device, PciDeviceSpecVO_.deviceId)
                                .eq(ResourceVO_.uuid, pciSpecUuid)
                                .in(PciDeviceSpecVO_.type, PciDeviceType.gpuDeviceTypes)
                                .findValue();
                        if (result == null) {
                            return null;
                        } else {
                            PciSpecBundle pciSpecBundle = new PciSpecBundle();
                            pciSpecBundle.gpuNumber = PciDeviceSystemTags.PCI_DEVICE_SPEC.getTokenByTag(s, "pciDeviceNumber");
                            pciSpecBundle.gpuVendor = (String) result.get(0);
                            pciSpecBundle.gpuType = (String) result.get(1);
                            return pciSpecBundle;
                        }
                    })
                    .collect(Collectors.toList());

            pciSpecBundleList.forEach(pciSpecBundle -> {
                // specs that are missing or not gpu types are skipped
                if (pciSpecBundle == null) {
                    return;
                }
                // A resolved spec whose vendor is unknown throws out of this forEach. The
                // exception reaches buildDeploymentYaml and deployModelService before any flow
                // starts. The single per-GPU memory tag is shared by all specs.
                HamiGpuVendorLimits limits = HamiGpuVendorLimits.fromString(pciSpecBundle.gpuVendor);
                if (limits == null) {
                    throw new OperationFailureException(Platform.operr("gpu vendor %s not supported",
                            pciSpecBundle.gpuVendor));
                }else {
                    limits.applyLimits(pciSpecBundle.gpuNumber, ramSizePerGpu, pciSpecBundle.gpuType, resources, metadata);
                    ret.hamiGpuVendorLimitsSet.add(limits);
                }
            });

            // add default NVIDIA when neither a vendor tag nor a pci spec is given
            if (pciSpecBundleList.isEmpty() && defaultLimits == null) {
                // Unresolved specs still count in the list, so a PCI spec tag pointing at a
                // missing spec suppresses this default.
                logger.debug("No gpu vendor and pci spec found, use default NVIDIA vendor");
                defaultLimits = HamiGpuVendorLimits.NVIDIA;
                defaultLimits.applyLimits(gpuNumber, ramSizePerGpu, null, resources, metadata);
                ret.hamiGpuVendorLimitsSet.add(defaultLimits);
            }
        }

        // The fuse limit is added even when the tag list is empty, so every container gets it.
        resources.putLimitsItem("github.com/fuse", Quantity.fromString(DEFAULT_FUSE_LIMIT));

        // An explicit CPU or memory value from the message overrides the service's request. The
        // number is used as written, so memory 2147483648 becomes a limit of that many bytes.
        if (cpuNum != null) {
            resources.putLimitsItem("cpu", new Quantity(cpuNum.toString()));
        } else {
            resources.putLimitsItem("cpu", new Quantity(service.getRequestCpu().toString()));
        }
        if (memorySize != null) {
            resources.putLimitsItem("memory", new Quantity(memorySize.toString()));
        } else {
            resources.putLimitsItem("memory", new Quantity(service.getRequestMemory().toString()));
        }

        ret.requirements = resources;

        return ret;
    }

    /**
     * Dumps an object in block style through CustomRepresenter. Kubernetes model objects come out
     * as plain maps, without class tags, null fields or managedFields.
     */
    final String convertToYaml(Object obj) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setPrettyFlow(true);

        // skip properties that the property utils cannot resolve on the kubernetes model classes
        Representer representer = new CustomRepresenter(options);
        representer.getPropertyUtils().setSkipMissingProperties(true);

        Yaml yaml = new Yaml(representer, options);
        return yaml.dump(obj);
    }

    /**
     * Prefixes the default registry only when the image has no registry part. Trailing slashes on
     * the default are removed first. For example, "llm:v2" with "reg.local/" becomes
     * "reg.local/llm:v2". Any input with a non-empty segment before a slash, such as "team/llm",
     * counts as already having a registry and is returned unchanged, as is input the pattern does
     * not match, such as an empty string.
     */
    private String parseAndCompleteImageName(String input, String defaultRegistry) {
        Matcher matcher = REGISTRY_PATTERN.matcher(input);
        defaultRegistry = StringUtils.stripEnd(defaultRegistry, "/");

        if (matcher.matches()) {
            String registry = matcher.group(1);
            String imageName = matcher.group(2);
            String tag = matcher.group(3);

            // 如果已经包含注册表，直接返回原始输入
            if (registry != null && !registry.isEmpty()) {
                return input;
            }

            // 补全注册表并返回完整镜像路径
            return defaultRegistry + "/" + imageName + (tag != null ? ":" + tag : "");
        }

        // 如果输入格式不符合预期，直接返回原始输入
        return input;
    }

    /**
     * Names are "ai-" plus the group uuid, cut to 200 characters. A 32-character uuid gives 35
     * characters, so the cut only matters for longer input. The derived names then append suffixes
     * to the cut name.
     */
    private static String getResourceNameByGroupUuid(String groupUuid) {
        String resourceName = String.format("ai-%s", groupUuid);

        resourceName = resourceName.length() > 200 ? resourceName.substring(0, 200) : resourceName;
        return resourceName;
    }

    /**
     * Exposes the model port and the Jupyter port over TCP on a LoadBalancer service. Each target
     * port equals its service port, and the selector matches the label that buildDeploymentYaml
     * puts on the pod template.
     */
    final V1ServiceSpec buildServiceSpec(
            String serviceName,
            String resourceLabelKey, String resourceName,
            Integer port, Integer jupyterPort) {
        V1ServicePort servicePort = new V1ServicePort()
                .name(serviceName + "-" + "port")
                .port(port)
                .protocol("TCP");
        V1ServicePort jupyterServicePort = new V1ServicePort()
                .name(serviceName + "-" + "jupyter-port")
                .port(jupyterPort)
                .protocol("TCP");

        List<V1ServicePort> servicePortList = new ArrayList<>();
        servicePortList.add(servicePort);
        servicePortList.add(jupyterServicePort);

        return new V1ServiceSpec()
                .type("LoadBalancer")
                .externalTrafficPolicy("Cluster")
                .internalTrafficPolicy("Cluster")
                .ipFamilies(Collections.singletonList("IPv4"))
                .ipFamilyPolicy("SingleStack")
                .addPortsItem(servicePort.targetPort(new IntOrString(port)))
                .addPortsItem(jupyterServicePort.targetPort(new IntOrString(jupyterPort)))
                .selector(Collections.singletonMap(resourceLabelKey, resourceName));
    }

    /**
     * The storage flag picks the MetalLB address pool annotation: the model center's container
     * storage network for the storage service, its container network otherwise. The spec object is
     * attached as given, so callers passing one spec to two services share it.
     */
    final V1Service buildService(
            String serviceName,
            String nameSpace,
            ModelCenterVO modelCenter,
            V1ServiceSpec serviceSpec,
            boolean storage
    ) {
        V1ObjectMeta objectMeta;
        if (storage) {
            objectMeta = new V1ObjectMeta()
                    .name(serviceName)
                    .namespace(nameSpace)
                    .annotations(Collections.singletonMap("metallb.universe.tf/address-pool",
                            modelCenter.getContainerStorageNetwork()));
        } else {
            objectMeta = new V1ObjectMeta()
                    .name(serviceName)
                    .namespace(nameSpace)
                    .annotations(Collections.singletonMap("metallb.universe.tf/address-pool",
                            modelCenter.getContainerNetwork()));

        }
        return new V1Service()
                .metadata(objectMeta)
                .spec(serviceSpec);
    }

    /**
     * Builds a one-replica Deployment whose single container runs the image with limits derived
     * from the tags. The merged environment is set both as container env and inside configYaml,
     * and the whole config yaml is passed as AI_YAML_STRING. The start command is split into
     * command and args. The GPU limits are computed first, so that vendor-specific container and
     * pod changes can be applied after those objects exist.
     */
    private V1Deployment buildDeploymentYaml(ModelService msg, ModelServiceInventory service, String resourceName,
                                             String containerImage,
                                             String resourceLabelKey,
                                             String nameSpace, String deploymentName,
                                             AIConfigYaml configYaml) {
        V1ObjectMeta deploymentMetadata = new V1ObjectMeta().name(deploymentName)
                .namespace(nameSpace)
                .labels(Collections.singletonMap(resourceLabelKey, resourceName));

        V1ObjectMeta podTemplateMetadata = new V1ObjectMeta();

        // 获取配置 resources
        ContainerResourceLimits containerResourceLimits =
                getGpuResourcesFromSystemTag(msg.getSystemTags(), msg.getCpuNum(), msg.getMemorySize(), service, podTemplateMetadata);

        //---------------------------- 1.获取端口 -----------------------------//
        List<Integer> portList = configYaml.getServices().get(0).getPorts();
        // Requires at least one service with at least one port in the config yaml, or this throws.
        // deployModelService may already have replaced this list with the message's port.
        Integer port = portList.get(0);

        // 从全局配置获取 Jupyter 端口
        Integer jupyterPort = AIGlobalConfig.JUPYTER_LISTEN_PORT.value(Integer.class);
        // The Jupyter port comes from global config. It is both exposed on the container and
        // passed to it as JUPYTER_PORT.
        V1EnvVar envJupyterPort = new V1EnvVar().name("JUPYTER_PORT").value(String.valueOf(jupyterPort));

        // 配置挂载
        // Add capabilities
        V1Capabilities capabilities = new V1Capabilities()
                .addAddItem("SYS_ADMIN");

        // Create SecurityContext
        V1SecurityContext securityContext = new V1SecurityContext()
                .privileged(false)
                .capabilities(capabilities);

        // Add dshm mount
        V1Volume dshmVolume = new V1Volume()
                .name("dshm")
                .emptyDir(new V1EmptyDirVolumeSource()
                        .medium("Memory")
                        .sizeLimit(Quantity.fromString("1Gi")));


        // Add env from yaml file
        List<String> environmentValuesFromYaml = configYaml.getEnv();
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("environmentValues from model service yaml: %s", JSONObjectUtil.dumpPretty(environmentValuesFromYaml)));
        }
        Map<String, String> environmentValues = new HashMap<>();
        if (!CollectionUtils.isEmpty(environmentValuesFromYaml)) {
            for (String env : environmentValuesFromYaml) {
                if (env == null) {
                    continue;
                }
                String[] parts = env.split(":", 2);
                if (parts.length != 2) {
                    if (logger.isTraceEnabled()) {
                        logger.trace(String.format("invalid env format: %s", env));
                    }
                    continue;
                }
                String key = parts[0];
                String value = parts[1];
                environmentValues.put(key, value);
            }
        }

        // override env from msg
        if (msg.getEnvironmentVariables() != null) {
            if (logger.isTraceEnabled()) {
                logger.trace(String.format("environmentValues from msg: %s", JSONObjectUtil.dumpPretty(msg.getEnvironmentVariables())));
            }
            environmentValues.putAll(msg.getEnvironmentVariables());
            if (logger.isTraceEnabled()) {
                logger.trace(String.format("environmentValues after merge: %s", JSONObjectUtil.dumpPretty(environmentValues)));
            }
        }

        // Add startup parameters from msg to yaml
        if (msg.getStartupParameters() != null && !msg.getStartupParameters().isEmpty()) {
            // Startup parameters go into configYaml rather than onto the container, so they only
            // reach the pod through AI_YAML_STRING.
            for (Map.Entry<String, String> entry : msg.getStartupParameters().entrySet()) {
                configYaml.addStartupParameter(entry.getKey(), entry.getValue());
            }
        }

        // Update environment values in config
        environmentValues.forEach(configYaml::addEnvironmentParameter);

        // Generate YAML string with all parameters
        V1EnvVar envYaml = new V1EnvVar().name("AI_YAML_STRING").value(configYaml.toYaml());
        // The container gets both ports, SYS_ADMIN with privileged off, and /dev/shm backed by a
        // memory emptyDir capped at 1Gi. The resource requirements come from the GPU helper.
        V1Container container = new V1Container()
                .name(String.format("%s-container", resourceName))
                .image(containerImage)
                .securityContext(securityContext)
                .addPortsItem(new V1ContainerPort().containerPort(jupyterPort))
                .addPortsItem(new V1ContainerPort().containerPort(port))
                .addEnvItem(envJupyterPort)
                .addEnvItem(envYaml)
                .addVolumeMountsItem(new V1VolumeMount().mountPath("/dev/shm").name("dshm"))
                .resources(containerResourceLimits.requirements);

        if (!CollectionUtils.isEmpty(containerResourceLimits.hamiGpuVendorLimitsSet)) {
            // Each recorded vendor may adjust the container after it is built. The set removes
            // duplicates, so a vendor reached from several tags is applied once.
            containerResourceLimits.hamiGpuVendorLimitsSet.forEach(item -> item.applyVendorBasedChangesToContainer(container));
        }

        // Build container environment variables
        for (Map.Entry<String, String> entry : environmentValues.entrySet()) {
            V1EnvVar env = new V1EnvVar().name(entry.getKey()).value(entry.getValue());
            container.addEnvItem(env);
        }

        // Add start command only if source is not Bentoml
        if (!service.getSource().equals(ModelServiceSource.Bentoml.toString())) {
            // The command is split on whitespace with no quote handling. For example, "python
            // serve.py --port 8000" gives command ["python"] and args ["serve.py", "--port",
            // "8000"]. A whitespace-only command splits into nothing, so no command is set and the
            // image's entrypoint stays.
            List<String> commandParts = Arrays.asList(service.getStartCommand().split("\\s+"));
            if (!commandParts.isEmpty()) {
                container.command(Collections.singletonList(commandParts.get(0)));
                if (commandParts.size() > 1) {
                    container.args(commandParts.subList(1, commandParts.size()));
                }
            }
        }

        //---------------------------- 5.组装完整的容器配置 -----------------------------//
        V1PodSpec podSpec = new V1PodSpec()
                .addContainersItem(container)
                .addVolumesItem(dshmVolume);

        // Vendor pod-level changes are applied once the pod spec holds the container and the dshm
        // volume.
        if (!CollectionUtils.isEmpty(containerResourceLimits.hamiGpuVendorLimitsSet)) {
            containerResourceLimits.hamiGpuVendorLimitsSet.forEach(item -> item.applyVendorBasedChangesToPod(podSpec));
        }

        // This label must equal the deployment selector and the service selector, which all use
        // resourceLabelKey and resourceName.
        V1PodTemplateSpec podTemplateSpec = new V1PodTemplateSpec()
                .metadata(podTemplateMetadata
                        .labels(Collections.singletonMap(resourceLabelKey, resourceName)))
                .spec(podSpec);

        // Add deployment strategy
        V1DeploymentStrategy strategy = new V1DeploymentStrategy();
        // Recreate stops the existing pod before starting a new one, so the old and new pods never
        // hold the limited resources at the same time.
        strategy.setType("Recreate");

        V1DeploymentSpec deploymentSpec = new V1DeploymentSpec()
                .replicas(1)
                .selector(new V1LabelSelector()
                        .matchLabels(Collections.singletonMap(resourceLabelKey, resourceName)))
                .template(podTemplateSpec);

        deploymentSpec.setStrategy(strategy);

        return new V1Deployment()
                .apiVersion("apps/v1")
                .kind("Deployment")
                .metadata(deploymentMetadata)
                .spec(deploymentSpec);
    }

    /**
     * The model center is re-read by the service's model center uuid for the registry and address
     * pools. The modelCenter argument is passed only to the storage service sub-flow. Failures
     * before the chain starts come in two forms: bad yaml and a missing model center fail the
     * completion, while an unknown cluster or GPU vendor throws.
     */
    @Override
    public void deployModelService(ModelService msg, String groupUuid, ModelCenterVO modelCenter, ModelServiceInventory service, ReturnValueCompletion<String> completion) {
        // 1. 使用service内提供的yaml数据，进行部署
        AIConfigYaml configYaml = AIConfigYaml.fromYaml(service.getYaml());
        // Nothing has been created yet, so failing here needs no cleanup.
        if (configYaml == null) {
            completion.fail(Platform.operr("invalid yaml format: %s", service.getYaml()));
            return;
        }

        ModelCenterVO mc = Q.New(ModelCenterVO.class)
                .eq(ResourceVO_.uuid, service.getModelCenterUuid())
                .find();
        if (mc == null) {
            completion.fail(Platform.operr("model center with uuid %s not found", service.getModelCenterUuid()));
            return;
        }

        // Deploy, delete and restart all derive names from the group uuid this way, so they
        // address the same Kubernetes objects.
        K8sNameGetter k8sNameGetter = new K8sNameGetter(groupUuid);
        // Create K8s deployment configuration
        String resourceName = k8sNameGetter.getResourceName();
        String dockerImageName = msg.getDockerImage();
        String containerImageName = parseAndCompleteImageName(dockerImageName, mc.getContainerRegistry());
        String resourceLabelKeyType = ContainerGlobalConfig.RESOURCE_LABEL_KEY.value(String.class);

        // 获取当前用户的 projectUuid，如果没有，则使用全局默认的 namespace
        String projectUuid = Q.New(IAM2ProjectAccountRefVO.class)
                .eq(IAM2ProjectAccountRefVO_.accountUuid, msg.getSession().getAccountUuid())
                .select(IAM2ProjectAccountRefVO_.projectUuid)
                .findValue();
        String namespace = projectUuid == null ? ContainerGlobalConfig.NAMESPACE.value(String.class) : String.format("ns-%s", projectUuid);
        String deploymentName = k8sNameGetter.getDeploymentName();
        String serviceName = k8sNameGetter.getServiceName();
        String storageServiceName = k8sNameGetter.getStorageServiceName();

        // Apply port from message if available
        if (msg.getPort() != null) {
            // Apply port to all services defined in the YAML
            configYaml.getServices().forEach(svc -> {
                svc.setPorts(Collections.singletonList(msg.getPort()));
            });
        }

        V1Deployment deployment = buildDeploymentYaml(msg, service, resourceName, containerImageName, resourceLabelKeyType, namespace, deploymentName, configYaml);
        // Build the Service to access the container
        //-------------------- k8s service --------------------//
        List<Integer> portList = configYaml.getServices().get(0).getPorts();
        Integer port = portList.get(0);
        Integer jupyterPort = AIGlobalConfig.JUPYTER_LISTEN_PORT.value(Integer.class);

        V1ServiceSpec v1ServiceSpec = buildServiceSpec(serviceName, resourceLabelKeyType, resourceName, port, jupyterPort);
        V1Service v1Service = buildService(serviceName, namespace, mc, v1ServiceSpec, false);
        // The storage service reuses the same spec object and differs only in name and address
        // pool.
        V1Service v1StorageService = buildService(storageServiceName, namespace, mc, v1ServiceSpec, true);

        Integer checkInterval = AIGlobalConfig.SERVICE_STARTUP_CHECK_INTERVAL_SECONDS.value(Integer.class);

        // Held in an AtomicReference so the sub-flows and the done handler share one value. Null
        // means no cluster was requested.
        AtomicReference<Long> clusterId = new AtomicReference<>(null);
        if (msg.getClusterUuid() != null) {
            Long id = Q.New(NativeClusterVO.class)
                    .select(NativeClusterVO_.id).eq(ResourceVO_.uuid, msg.getClusterUuid())
                    .findValue();
            if (id == null) {
                // This throws instead of failing the completion, so the caller receives the
                // exception and no flow is started.
                throw new OperationFailureException(Platform.operr("cluster with uuid %s not found", msg.getClusterUuid()));
            } else {
                clusterId.set(id);
            }
        }

        // 调整 timeout 到 checkInterval 的整数倍
        long timeoutSeconds = TimeUnit.MILLISECONDS.toSeconds(msg.getTimeout());
        long adjustedTimeout = Math.max(timeoutSeconds - timeoutSeconds % checkInterval, checkInterval);

        // These are keys into the flow chain's shared data. The GPU device token is given to both
        // the deployment and endpoint sub-flows, and the URL token to both service sub-flows and
        // the done handler.
        final String DEPLOY_TOKEN = "deployToken";
        final String SERVICE_TOKEN = "serviceToken";
        final String GPU_DEVICE_UUID = "gpuDeviceUuidToken";
        final String GPU_POD_UUID = "podUuidToken";
        final String CONTAINER_ENDPOINT_UUID = "containerEndpointUuid";
        final String STORAGE_SERVICE_TOKEN = "storageServiceToken";
        final String SERVICE_URL_TOKEN = "urlToken";
        final String SERVICE_INTERNAL_URL_TOKEN = "internalUrlToken";

        // The steps run in order: deployment, model service, storage service, then endpoint. The
        // done handler receives the deploy, service and URL tokens together with the group uuid,
        // config yaml, message and cluster id.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("create kubernetes resource");
        chain.then(new ContainerModelServiceDeploymentSubFlow(this, deployment, namespace,
                        checkInterval, adjustedTimeout, msg,
                        resourceName, deploymentName,
                        clusterId,
                        DEPLOY_TOKEN,
                        GPU_DEVICE_UUID,
                        GPU_POD_UUID))
                .then(new ContainerModelServiceServiceSubFlow(this, v1Service, namespace, port, msg, serviceName,
                        SERVICE_TOKEN, SERVICE_URL_TOKEN))
                .then(new ContainerModelServiceStorageServiceSubFlow(this, v1StorageService, namespace, port, msg, storageServiceName,
                        modelCenter, SERVICE_INTERNAL_URL_TOKEN, SERVICE_URL_TOKEN, STORAGE_SERVICE_TOKEN))
                .then(new ContainerModelServiceCreateEndpointSubFlow(this,
                        GPU_DEVICE_UUID, CONTAINER_ENDPOINT_UUID))
                .error(new FlowErrorHandler(completion) {
                    @Override
                    public void handle(ErrorCode errCode, Map data) {
                        // Any sub-flow error fails the caller's completion. Sub-flows that ran
                        // before the failure are not undone by this handler.
                        completion.fail(errCode);
                    }
                })
                .done(new ContainerModelServiceBackend$6(this, completion, new AsyncBackup[0], DEPLOY_TOKEN, SERVICE_TOKEN,
                        STORAGE_SERVICE_TOKEN, SERVICE_URL_TOKEN, SERVICE_INTERNAL_URL_TOKEN, groupUuid, configYaml, msg,
                        clusterId, GPU_POD_UUID, completion)).start();
    }

    /**
     * Removes what the stored resource yaml lists. The text is split on "---" and each document is
     * loaded as a map of kind and metadata. A Deployment document fills the single
     * delete-deployment message, so a later Deployment overwrites an earlier one. Each Service
     * document adds its own delete message, and a missing namespace becomes "default".
     */
    @Override
    public void deleteModelServiceInstance(ModelServiceInstanceVO instance, Completion completion) {
        String k8sResourceYaml = instance.getK8sResourceYaml();
        Yaml yaml = new Yaml();
        String[] resources = k8sResourceYaml.split("---");

        final String CANDIDATE_NATIVE_HOST_TOKEN = "nativeHostUuids";

        List<DeleteKubernetesServiceMsg> deleteKubernetesServiceMsgList = new ArrayList<>();
        DeleteDeploymentMsg deleteDeploymentMsg = new DeleteDeploymentMsg();
        for (String resource : resources) {
            logger.info(String.format("deal with %s", resource));

            Map<String, Object> res = yaml.load(resource);
            String kind = (String) res.get("kind");
            Map<String, String> metadata = (Map<String, String>) res.get("metadata");
            String name = metadata.get("name");
            String namespace = metadata.get("namespace");
            if (namespace == null) {
                namespace = "default";
            }

            if ("Deployment".equals(kind)) {
                deleteDeploymentMsg.setDeploymentName(name);
                deleteDeploymentMsg.setNamespace(namespace);
                // The resource name is recomputed from the group uuid, matching the naming used at
                // deploy time.
                deleteDeploymentMsg.setResourceName(getResourceNameByGroupUuid(instance.getModelServiceGroupUuid()));
                deleteDeploymentMsg.setAccountUuid(instance.getAccountUuid());
                deleteDeploymentMsg.setClusterId(instance.getClusterId());
            } else if ("Service".equals(kind)) {
                DeleteKubernetesServiceMsg deleteKubernetesServiceMsg = new DeleteKubernetesServiceMsg();
                deleteKubernetesServiceMsg.setServiceName(name);
                deleteKubernetesServiceMsg.setNamespace(namespace);
                deleteKubernetesServiceMsg.setAccountUuid(instance.getAccountUuid());
                deleteKubernetesServiceMsg.setClusterId(instance.getClusterId());
                // Each service deletion is routed to the container service by the instance uuid.
                bus.makeTargetServiceIdByResourceUuid(deleteKubernetesServiceMsg, "container", instance.getUuid());
                deleteKubernetesServiceMsgList.add(deleteKubernetesServiceMsg);
            }
        }

        // The deployment is deleted first, and that sub-flow stores candidate native hosts under
        // the token. The services are deleted next, and the endpoint sub-flow reads the same token
        // last.
        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("delete-container-model-service-instance-group");
        chain
                .then(new ContainerModelServiceDeleteDeploymentSubFlow(this,
                        deleteDeploymentMsg, instance, CANDIDATE_NATIVE_HOST_TOKEN
                ))
                .then(new ContainerModelServiceDeleteKubernetesServiceSubFlow(this, deleteKubernetesServiceMsgList))
                .then(new ContainerModelServiceDeleteContainerEndpointSubFlow(this, CANDIDATE_NATIVE_HOST_TOKEN))
                .error(new FlowErrorHandler(completion) {
                    @Override
                    public void handle(ErrorCode errCode, Map data) {
                        completion.fail(errCode);
                    }
                })
                .done(new FlowDoneHandler(completion) {
                    @Override
                    public void handle(Map data) {
                        completion.success();
                    }
                })
                .start();
    }


    @Override
    public void cancelTask(ModelServiceInstanceVO instanceVO, String taskUuid, Completion completion) {
        // The evaluation agent runs in the container as in a VM, reached on the instance's url.
        ModelEvaluationAgent.cancelTask(restf, instanceVO, taskUuid, completion);
    }

    /**
     * Progress is read from the evaluation agent in the container through the REST facade, like a
     * task cancel.
     */
    @Override
    public void getTaskProgress(ModelServiceInstanceVO instance, ReturnValueCompletion<List<ModelEvaluationTaskProgress>> completion) {
        ModelEvaluationAgent.getTaskProgress(restf, instance, completion);
    }

    /**
     * The namespace is chosen from the group owner's project, the same way as at deploy time. The
     * running deployment is stored under the deployment token, and the running config yaml under
     * the config token. The update sub-flow uses both tokens, and the last sub-flow gets the
     * config token and the name getter. The completion is also passed into the middle sub-flows.
     */
    @Override
    public void restartModelServiceGroup(ModelServiceInstanceGroupVO group, Completion completion) {
        // 获取当前用户的 projectUuid，如果没有，则使用全局默认的 namespace
        String projectUuid = Q.New(IAM2ProjectAccountRefVO.class)
                .eq(IAM2ProjectAccountRefVO_.accountUuid, group.getAccountUuid())
                .select(IAM2ProjectAccountRefVO_.projectUuid)
                .findValue();
        String namespace = projectUuid == null ? ContainerGlobalConfig.NAMESPACE.value(String.class) : String.format("ns-%s", projectUuid);

        String V1DeploymentTargetToken = "v1Deployment";
        String configYamlToken = "aiConfig";

        K8sNameGetter k8sNameGetter = new K8sNameGetter(group.getUuid());
        String resourceName = k8sNameGetter.getResourceName();
        String deploymentName = k8sNameGetter.getDeploymentName();

        FlowChain chain = FlowChainBuilder.newSimpleFlowChain();
        chain.setName("restart-model-service-group");
        chain.then(new ContainerModelServiceGroupGetRunningDeploymentSubFlow(this, group, deploymentName, namespace, V1DeploymentTargetToken))
                .then(new ContainerModelServiceGroupGetRunningServiceYamlSubFlow(this, group, completion, configYamlToken))
                .then(new ContainerModelServiceGroupUpdateDeploymentSubFlow(this, V1DeploymentTargetToken, completion, configYamlToken, deploymentName, namespace, group))
                .then(new ContainerModelServiceGroupDeleteDeploymentSubFlow(this, group, resourceName, configYamlToken, namespace, k8sNameGetter))
                .error(new FlowErrorHandler(completion) {
                    @Override
                    public void handle(ErrorCode errCode, Map data) {
                        completion.fail(errCode);
                    }
                })
                .done(new FlowDoneHandler(completion) {
                    @Override
                    public void handle(Map data) {
                        completion.success();
                    }
                }).start();
    }

    /**
     * gpuNumber comes from the PCI spec tag, and vendor and type come from the spec's device and
     * deviceId columns.
     */
    private static class PciSpecBundle {
        String gpuNumber, gpuVendor, gpuType;
    }

    /**
     * requirements is always set by the GPU helper. The set stays empty when the message has no
     * system tags.
     */
    private static class ContainerResourceLimits {
        V1ResourceRequirements requirements;
        Set<HamiGpuVendorLimits> hamiGpuVendorLimitsSet = new HashSet<>();
    }

    /**
     * Tags Kubernetes model classes as plain maps, so the dump contains no class tags. Null values
     * and managedFields are dropped.
     */
    static class CustomRepresenter extends Representer {
        public CustomRepresenter(DumperOptions options) {
            super(options);
            // Represent these classes as plain maps
            addClassTag(V1Deployment.class, Tag.MAP);
            addClassTag(V1Service.class, Tag.MAP);
        }

        @Override
        protected NodeTuple representJavaBeanProperty(Object javaBean, Property property, Object propertyValue, Tag customTag) {
            // Skipping nulls keeps the many unset optional fields of the Kubernetes models out of
            // the yaml.
            if (propertyValue == null) {
                return null; // Skip null properties
            }
            // Skip managedFields in metadata
            if (property.getName().equals("managedFields")) {
                return null;
            }
            return super.representJavaBeanProperty(javaBean, property, propertyValue, customTag);
        }

        @Override
        protected MappingNode representJavaBean(Set<Property> properties, Object javaBean) {
            // Any Kubernetes model class met while dumping, such as a nested pod spec, is
            // registered as a map before it is represented.
            if (javaBean != null && javaBean.getClass().getName().startsWith("io.kubernetes.client.openapi.models")) {
                addClassTag(javaBean.getClass(), Tag.MAP);
            }
            return super.representJavaBean(properties, javaBean);
        }
    }

    /**
     * Derives all names from the group uuid. For example, group "abc" gives "ai-abc",
     * "ai-abc-deployment", "ai-abc-service" and "ai-abc-storage-service". The suffixes are added
     * after the 200-character cut, so the full names can exceed 200 characters.
     */
    static class K8sNameGetter {
        private String resourceName;
        private String deploymentName;
        private String serviceName;
        private String storageServiceName;

        public K8sNameGetter(String groupUuid) {
            this.resourceName = ContainerModelServiceBackend.getResourceNameByGroupUuid(groupUuid);
            this.deploymentName = String.format("%s-deployment", resourceName);
            this.serviceName = String.format("%s-service", resourceName);
            this.storageServiceName = String.format("%s-storage-service", resourceName);
        }

        public String getResourceName() {
            return resourceName;
        }

        /**
         * Setting the resource name does not recompute the derived names, which keep their
         * constructor values.
         */
        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getDeploymentName() {
            return deploymentName;
        }

        public void setDeploymentName(String deploymentName) {
            this.deploymentName = deploymentName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getStorageServiceName() {
            return storageServiceName;
        }

        public void setStorageServiceName(String storageServiceName) {
            this.storageServiceName = storageServiceName;
        }
    }

}
