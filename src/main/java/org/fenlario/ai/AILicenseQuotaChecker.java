/*
 * Enforces an add-on GPU quota on API messages that would give GPUs to model service workloads,
 * and reports how many GPUs those workloads already use. On the interceptor path, checkLicense
 * counts the GPUs a deploy, attach or add-spec message asks for. It then compares used plus
 * requested against the first unexpired add-on license that carries this module. The used figure
 * adds GPU devices attached to model service VMs to the distinct devices allocated in labelled
 * pods on container clusters, which are reached through the container management endpoint and the
 * Kubernetes API. A one-hour cache of per-device memory is shared by the background sync, the
 * quota path and the usage report.
 */
package org.fenlario.ai;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import io.kubernetes.client.custom.Quantity;
import io.kubernetes.client.openapi.ApiClient;
import io.kubernetes.client.openapi.ApiException;
import io.kubernetes.client.openapi.Configuration;
import io.kubernetes.client.openapi.apis.CoreV1Api;
import io.kubernetes.client.openapi.models.V1Pod;
import io.kubernetes.client.openapi.models.V1PodList;
import io.kubernetes.client.util.ClientBuilder;
import io.kubernetes.client.util.KubeConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.fenlario.ai.container.HamiGPUSystemTags;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO_;
import org.fenlario.ai.message.APIDeployModelServiceMsg;
import org.fenlario.container.ContainerUsage;
import org.fenlario.container.ContainerUsageExtensionPoint;
import org.fenlario.container.entity.ContainerManagementEndpointVO;
import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.core.thread.SingleFlightTask;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.iam2.container.zaku.ZakuApiCaller;
import org.fenlario.iam2.container.zaku.ZakuApiStructures;
import org.fenlario.iam2.container.zaku.ZakuHttpClient;
import org.fenlario.iam2.container.zaku.ZakuResponse;
import org.fenlario.license.AddOnModuleType;
import org.fenlario.license.AddonLicenseUsedResource;
import org.fenlario.license.AddonQuotaStruct;
import org.fenlario.license.LicenseErrors;
import org.fenlario.license.LicenseInfo;
import org.fenlario.license.LicenseManager;
import org.fenlario.license.LicenseQuotaMessageHandler;
import org.fenlario.license.PlatformLicense;
import org.fenlario.license.ReportAddonQuotaUsageExtensionPoint;
import org.fenlario.pciDevice.APIAttachPciDeviceToVmMsg;
import org.fenlario.pciDevice.PciDeviceSystemTags;
import org.fenlario.pciDevice.PciDeviceVO_;
import org.fenlario.pciDevice.gpu.GpuDeviceVO;
import org.fenlario.pciDevice.specification.pci.APIAddPciDeviceSpecToVmInstanceMsg;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * Acts as an API interceptor, a container usage reporter and an add-on quota usage reporter, all
 * backed by the same GPU usage cache.
 */
public class AILicenseQuotaChecker implements GlobalApiMessageInterceptor, ContainerUsageExtensionPoint, ReportAddonQuotaUsageExtensionPoint {
    protected static final CLogger logger = Utils.getLogger(AILicenseQuotaChecker.class);
    @Autowired
    private LicenseManager licMgr;
    @Autowired
    private ThreadFacade thdf;
    /**
     * Maps device id to memory MB summed over all pods using that device; entries expire one hour
     * after write. Writers always clear it with invalidateAll before putAll, so its contents are
     * replaced as a whole.
     */
    private final Cache<String, Integer> gpuUsageCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1L, TimeUnit.HOURS)
            .build();

    /**
     * These two keys are read directly by getVGPUInfoFromPod and are excluded from the generic
     * scan in getStringBuilder, so their allocations are not counted twice.
     */
    private static final String VGPU_ANNOTATION_KEY = "hami.io/vgpu-devices-allocated";  //nvidia device annotataion key
    private static final String DCU_ANNOTATION_KEY = "hami.io/dcu-devices-allocated";   //dcu device annotation key

    @Override
    public List<Class> getMessageClassToIntercept() {
        // These are the only message types checkLicense counts a request for; anything else would
        // request zero and pass.
        return Arrays.asList(
                APIDeployModelServiceMsg.class,
                APIAttachPciDeviceToVmMsg.class,
                APIAddPciDeviceSpecToVmInstanceMsg.class
        );
    }

    @Override
    public APIMessage intercept(APIMessage msg) throws ApiMessageInterceptionException {
        // The message passes through unchanged unless checkLicense returns an error, in which case
        // the API call is rejected with that error.
        validateAllAiMsgLicense(msg);
        return msg;
    }

    protected void validateAllAiMsgLicense(APIMessage msg) {
        ErrorCode errCode = checkLicense(msg);
        if (errCode != null) {
            throw new ApiMessageInterceptionException(errCode);
        }
    }

    @Override
    public String getModuleName() {
        // Used both as the module of the reported usage and as the key matched against license
        // add-on modules in getLicenseInfo.
        return AddOnModuleType.MaaSGpu.name;
    }

    /**
     * Counts GPU device rows attached to any VM referenced by a model service instance, one per
     * device, so two instances sharing a VM do not double its GPUs.
     */
    protected int getVmUsedGpuNum() {
        List<String> modelServiceInstanceUuidList = Q.New(ModelServiceInstanceVO.class)
                .select(ModelServiceInstanceVO_.vmInstanceUuid)
                .notNull(ModelServiceInstanceVO_.vmInstanceUuid)
                .listValues();

        int num = 0;
        // With no VM-backed instances the device query is skipped and the count stays 0.
        if (!CollectionUtils.isEmpty(modelServiceInstanceUuidList)) {
            num = Q.New(GpuDeviceVO.class)
                    .in(PciDeviceVO_.vmInstanceUuid, modelServiceInstanceUuidList)
                    .count().intValue();
        }

        return num;
    }

    @Override
    public AddonLicenseUsedResource getAddonLicenseUsedResource() {
        AddonQuotaStruct quotaStruct = new AddonQuotaStruct();
        int num = getVmUsedGpuNum();
        int containerUsedGpuDevice = 0;
        // A failure in the container side is only logged and counted as 0, so the VM-side count is
        // still reported.
        try {
            containerUsedGpuDevice = getContainerUsedGpuNumber();
            logger.debug("get container used gpu device: " + containerUsedGpuDevice);
        } catch (Exception e) {
            logger.debug(String.format("failed to get container used gpu number because %s, call trace: %s",
                    e.getMessage(), Arrays.toString(e.getStackTrace())));
        }
        // use cpu to represent gpu
        quotaStruct.setCpuNum(num + containerUsedGpuDevice);
        return new AddonLicenseUsedResource(getModuleName(), quotaStruct);
    }

    @Transactional
    public boolean podCreatedByCurrentManagementNode(V1Pod pod) {
        if (pod == null) {
            logger.debug("empty pod, podCreatedByCurrentManagementNode return false");
            return false;
        }

        if (pod.getMetadata() == null) {
            logger.debug("");
            return false;
        }

        if (pod.getMetadata().getLabels() == null || pod.getMetadata().getLabels().isEmpty()) {
            logger.debug("");
            return false;
        }

        String labelKey = pod.getMetadata().getLabels().get("zstack");
        if (labelKey == null) {
            logger.debug("");
            return false;
        }

        if (!labelKey.startsWith("ai-")) {
            logger.debug("");
            return false;
        }
        // replace removes every "ai-" occurrence, not just the prefix: "ai-abc" gives "abc", and
        // "ai-x-ai-y" gives "x-y".
        String modelServiceInstanceGroupUuid = labelKey.replace("ai-", "");
        return Q.New(ModelServiceInstanceGroupVO.class).eq(ResourceVO_.uuid, modelServiceInstanceGroupUuid).isExists();
    }

    private void syncGpuUsageFromContainer(ContainerManagementEndpointVO vm) {
        // The sync signature is built from the endpoint uuid, so submissions for the same endpoint
        // share one single-flight key.
        thdf.singleFlightSubmit(new SingleFlightTask(null)
                .setSyncSignature(String.format("sync-gpu-usage-from-%s", vm.getUuid()))
                .run((completion) -> {
                    Map<String, Integer> result = new HashMap<>();
                    // Any sync exception is swallowed and the task completes successfully with an
                    // empty map, so the done branch then empties the cache and the next caller
                    // schedules another sync.
                    try {
                        result = doSyncGpuUsageFromContainer(vm);
                    } catch (Exception e) {
                        logger.debug(String.format("failed to sync gpu device usage from container[uuid: %s], because %s", vm.getUuid(), e.getMessage()));
                    }
                    completion.success(result);
                })
                .done(result -> {
                    // This runs after getContainerUsedGpuNumber has already returned 0, so the
                    // fresh data is only seen by later calls and by reportUsage.
                    if (result.isSuccess()) {
                        gpuUsageCache.invalidateAll();
                        Map<String, Integer> resultMap = (Map<String, Integer>) result.getResult();
                        if (logger.isTraceEnabled()) {
                            logger.trace(String.format("update gpuUsageCache: %s", resultMap));
                        }
                        gpuUsageCache.putAll(resultMap);
                        if(logger.isTraceEnabled()) {
                            logger.trace(String.format("update gpuUsageCache: %s", gpuUsageCache.size()));
                        }
                    } else {
                        logger.debug("Unexpected single flight failure, do nothing to gpuUsageCache");
                    }
                }));
    }

    /**
     * Only the first container management endpoint found is queried. An empty cache returns 0 at
     * once and starts a background fill; a filled cache triggers a synchronous resync whose result
     * replaces the cache. The return value is the number of distinct device ids, not memory: if
     * the resync yields {gpu-a:4096, gpu-b:2048}, this returns 2.
     */
    protected int getContainerUsedGpuNumber() {
        ContainerManagementEndpointVO vm = Q.New(ContainerManagementEndpointVO.class).limit(1).find();
        // no container endpoint installed, return 0
        if (vm == null) {
            return 0;
        }

        long number = gpuUsageCache.size();
        if (number == 0) {
            // empty cache (includes first time): refresh it in background and report 0 for now
            syncGpuUsageFromContainer(vm);
            return (int) number;
        }

        Map<String, Integer> gpuUsage = new HashMap<>();
        // On failure gpuUsage stays empty, so the cache is cleared, 0 is returned, and the next
        // call takes the background path instead.
        try {
            gpuUsage = doSyncGpuUsageFromContainer(vm);
        } catch (Exception e) {
            logger.debug(String.format("failed to sync gpu device usage from container[uuid: %s] update cache to 0, because %s", vm.getUuid(), e.getMessage()));
        }

        gpuUsageCache.invalidateAll();
        gpuUsageCache.putAll(gpuUsage);
        return gpuUsage.size();
    }
    /**
     * Lists clusters through the endpoint's API using its access key, fetches each cluster's
     * kubeconfig, and sums allocations from labelled pods. If listing clusters or fetching any
     * cluster's kubeconfig fails, the totals gathered so far are returned.
     */
    private Map<String, Integer> doSyncGpuUsageFromContainer(ContainerManagementEndpointVO vm) throws IOException, ApiException {
        Map<String, Integer> totalVGPUUsage = new HashMap<>();
        ZakuApiCaller caller = new ZakuApiCaller();
        caller.setClient(new ZakuHttpClient(vm.getManagementIp(), vm.getManagementPort(), "ze",
                vm.getAccessKeyId(), vm.getAccessKeySecret()));
        ZakuResponse response = caller.getClusters();
        if (!response.isSuccess()) {
            logger.debug(String.format("failed to get cluster, because %s", response.getError()));
            return totalVGPUUsage;
        }

        for (ZakuApiStructures.ZakuCluster cluster : (ZakuApiStructures.ZakuCluster[]) response.getContent()) {
            ZakuResponse clusterConfigViewZakuResponse = caller.getClusterKubeConfig(cluster.getId());
            if (!clusterConfigViewZakuResponse.isSuccess()) {
                logger.debug(String.format("failed to get cluster %d kube config, because %s", cluster.getId(), clusterConfigViewZakuResponse.getError()));
                return totalVGPUUsage;
            }

            // Replaces the process-wide default Kubernetes ApiClient, which the CoreV1Api built
            // below picks up; under unit tests the existing default is kept.
            if (!CoreGlobalProperty.UNIT_TEST_ON) {
                ApiClient client = ClientBuilder.kubeconfig(
                        KubeConfig.loadKubeConfig(new StringReader(
                                ((ZakuApiStructures.ClusterConfigView) (clusterConfigViewZakuResponse.getContent())).getKubeConfig()
                        ))
                ).build();
                Configuration.setDefaultApiClient(client);
            }

            CoreV1Api api = Platform.New(CoreV1Api::new);
            // A selector holding only a key matches every pod that has that label, whatever its
            // value; podCreatedByCurrentManagementNode then checks the value.
            String labelSelector = "zstack";
            // All other arguments are null, so there is no namespace filter and no paging: all
            // matching pods come back in one call.
            V1PodList podList = api.listPodForAllNamespaces(null, null, null, labelSelector,
                    null, null, null, null,
                    null, null);
            for (V1Pod pod : podList.getItems()) {
                if (!podCreatedByCurrentManagementNode(pod)) {
                    logger.debug(String.format("pod not created by this management node %s", Platform.getManagementServerId()));
                    continue;
                }

                List<VGPUInfo> vgpuInfos = getVGPUInfoFromPod(pod);
                List<VGPUInfo> moreVGpuInfos = getMoreVGPUInfoFromPod(pod);

                if (!vgpuInfos.isEmpty()) {
                    for (VGPUInfo i : vgpuInfos) {
                        // Sums memory per device id across pods and both annotation sources: two
                        // pods each using 4096 MB on device X give X -> 8192.
                        totalVGPUUsage.merge(i.deviceId, i.memoryMB, Integer::sum);
                    }
                }
                if (!moreVGpuInfos.isEmpty()) {
                    for (VGPUInfo i : moreVGpuInfos) {
                        totalVGPUUsage.merge(i.deviceId, i.memoryMB, Integer::sum);
                    }
                }
            }
        }
        logVGPUUsage(totalVGPUUsage);
        return totalVGPUUsage;
    }

    private void logVGPUUsage(Map<String, Integer> totalVGPUUsage) {
        // Print total vGPU usage per device
        logger.debug("------------------------------------");
        logger.debug("Total vGPU usage:");
        totalVGPUUsage.forEach((deviceId, memoryMB) -> {
            logger.debug("  Device " + deviceId + ": " + memoryMB + " MB");
        });
    }


    /**
     * Reads allocations from every other annotation that getStringBuilder collects. A malformed
     * entry here is logged and drops only these extra allocations for this pod, while the same
     * error in getVGPUInfoFromPod propagates out of doSyncGpuUsageFromContainer.
     */
    private List<VGPUInfo> getMoreVGPUInfoFromPod(V1Pod pod) {
        if (pod == null || pod.getMetadata() == null) {
            return Collections.emptyList();
        }

        Map<String, String> annotations = pod.getMetadata().getAnnotations();
        if (annotations == null) {
            return Collections.emptyList();
        }

        StringBuilder vgpuAllocation = getStringBuilder(annotations);
        logger.debug("more vgpu info from -devices-allocated are:" + vgpuAllocation);

        try {
            // Splits on ';' into segments, trims one leading and trailing ':', splits on ':' into
            // device entries, skips empties and parses each entry. For example, ":G1,V,1024,0:;"
            // gives the segment ":G1,V,1024,0:", which trims to "G1,V,1024,0" and yields one
            // entry.
            return Arrays.stream(vgpuAllocation.toString().split(";"))
                    .map(str -> {str = StringUtils.removeStart(str, ":");str = StringUtils.removeEnd(str, ":"); return str;})
                    .flatMap(str -> Arrays.stream(str.split(":")).filter(s -> !s.isEmpty()).map(VGPUInfo::fromString))
                    .collect(Collectors.toList());
        }catch (Exception e) {
            logger.error(String.format("Failed to match vgpu info from -devices-allocated, because %s", e.getMessage()));
            return Collections.emptyList();
        }
    }

    @NotNull
    private static StringBuilder getStringBuilder(Map<String, String> annotations) {
        StringBuilder vgpuAllocation = new StringBuilder();

        for (Map.Entry<String, String> entry : annotations.entrySet()) {
            if (!VGPU_ANNOTATION_KEY.equals(entry.getKey()) && !DCU_ANNOTATION_KEY.equals(entry.getKey()) &&
                    entry.getKey().startsWith("hami.io/") && entry.getKey().endsWith("-devices-allocated")) {
                vgpuAllocation.append(":");
                vgpuAllocation.append(entry.getValue());
                vgpuAllocation.append(";");
            }
        }
        return vgpuAllocation;
    }

    /**
     * Joins the vGPU value, a ':' and the DCU value into one string. The ':' attaches the DCU
     * entries to the last vGPU segment, and it is trimmed off when the vGPU key is absent. For
     * example, "a,N,1024,0:;" plus "b,D,2048,0:;" parse into two entries. With neither key, the
     * empty string parses to an empty list.
     */
    private List<VGPUInfo> getVGPUInfoFromPod(V1Pod pod) {
        if (pod == null || pod.getMetadata() == null) {
            return Collections.emptyList();
        }

        Map<String, String> annotations = pod.getMetadata().getAnnotations();
        if (annotations == null) {
            return Collections.emptyList();
        }

        String vgpuAllocation = "";
        if (annotations.containsKey(VGPU_ANNOTATION_KEY)) {
            vgpuAllocation += annotations.get(VGPU_ANNOTATION_KEY);
        }

        if (annotations.containsKey(DCU_ANNOTATION_KEY)) {
            vgpuAllocation += ":";
            vgpuAllocation += annotations.get(DCU_ANNOTATION_KEY);
        }

        logger.debug("vgpu allocation is :" + vgpuAllocation);
        return Arrays.stream(vgpuAllocation.split(";"))
                .map(str -> {str = StringUtils.removeStart(str, ":");str = StringUtils.removeEnd(str, ":"); return str;})
                .flatMap(str -> Arrays.stream(str.split(":")).filter(s -> !s.isEmpty()).map(VGPUInfo::fromString))
                .collect(Collectors.toList());
    }

    /**
     * One device allocation parsed from a comma-separated entry. fromString needs at least four
     * fields (id, manufacturer, memory MB, index) and ignores any extras. Fewer fields throw
     * ArrayIndexOutOfBoundsException, and non-numeric memory or index throws
     * NumberFormatException.
     */
    private static class VGPUInfo {
        String deviceId;
        String manufacturer;
        int memoryMB;
        int index;

        static VGPUInfo fromString(String s) {
            String[] parts = s.split(",");
            VGPUInfo info = new VGPUInfo();
            info.deviceId = parts[0];
            info.manufacturer = parts[1];
            info.memoryMB = Integer.parseInt(parts[2]);
            info.index = Integer.parseInt(parts[3]);
            return info;
        }

        @Override
        public String toString() {
            return String.format("Device: %s, Manufacturer: %s, Memory: %d MB, Index: %d", deviceId, manufacturer, memoryMB, index);
        }
    }

    /**
     * Reads only the cache and never triggers a sync: it reports the distinct device count and the
     * summed memory MB, both 0 when the cache is empty or expired.
     */
    @Override
    public List<ContainerUsage> reportUsage() {
        ConcurrentMap<String, Integer> cacheMap = gpuUsageCache.asMap();

        List<ContainerUsage> usages = new ArrayList<>();
        ContainerUsage gpuNumber = new ContainerUsage();
        gpuNumber.setName("container.gpu.number");
        gpuNumber.setValue((long) cacheMap.size());
        usages.add(gpuNumber);

        ContainerUsage gpuVRamUsage = new ContainerUsage();
        gpuVRamUsage.setName("container.gpu.video.ram.size");
        gpuVRamUsage.setValue((long)cacheMap.values().stream()
                .filter(Objects::nonNull)
                .mapToInt(Integer::intValue)
                .sum());
        usages.add(gpuVRamUsage);

        return usages;
    }

    @Override
    public List<LicenseQuotaMessageHandler<? extends Message>> getLicenseQuotaMessageHandlers() {
        // No per-message quota handlers are supplied; the quota is enforced only by the
        // interceptor path.
        return Collections.emptyList();
    }

    /**
     * Picks the first add-on license, in the order licMgr returns them, whose modules include this
     * module and that is not expired.
     */
    private Optional<LicenseInfo> getLicenseInfo() {
        String moduleName = getModuleName();
        return licMgr.getLicenseAddOns().stream().filter(info ->
                        info.getModules().contains(moduleName) && !PlatformLicense.isLicenseExpired(info))
                .findFirst();
    }

    private ErrorCode checkLicense(APIMessage msg) {
        int request = 0;
        // For a deploy message, each pci-device tag, pci-spec tag, GPU memory percentage tag and
        // GPU memory tag adds 1, while a GPU number tag adds its parsed quantity.
        if (msg instanceof APIDeployModelServiceMsg && !CollectionUtils.isEmpty(msg.getSystemTags())) {
            for (String tag: msg.getSystemTags()) {
                // pci-device specified by APIDeployMsg
                if (PciDeviceSystemTags.PCI_DEVICE.isMatch(tag)) {
                    String pciDeviceUuid = PciDeviceSystemTags.PCI_DEVICE.getTokenByTag(tag, "pciDevice");
                    if (pciDeviceUuid != null) {
                        request++;
                    }
                }

                // pci-device spec specified by APIDeployMsg
                if (PciDeviceSystemTags.PCI_DEVICE_SPEC.isMatch(tag)) {
                    String pciSpecUuid = PciDeviceSystemTags.PCI_DEVICE_SPEC.getTokenByTag(tag, "pciSpecUuid");
                    if (pciSpecUuid != null) {
                        request++;
                    }
                }

                if (HamiGPUSystemTags.GPU_NUMBER.isMatch(tag)) {
                    String gpuNumber = HamiGPUSystemTags.GPU_NUMBER.getTokenByTag(tag, HamiGPUSystemTags.GPU_NUMBER_TOKEN);
                    if (gpuNumber != null) {
                        // intValue truncates fractional quantities, so "2" adds 2 and "1.5" adds
                        // 1.
                        Quantity quantity = Quantity.fromString(gpuNumber);
                        request += quantity.getNumber().intValue();
                    }
                    continue;
                }

                if (HamiGPUSystemTags.GPU_MEM_PERCENTAGE.isMatch(tag)) {
                    String gpuMemPercentage = HamiGPUSystemTags.GPU_MEM_PERCENTAGE.getTokenByTag(tag, HamiGPUSystemTags.GPU_MEM_PERCENTAGE_TOKEN);
                    if (gpuMemPercentage != null) {
                        request++;
                    }
                    continue;
                }

                if (HamiGPUSystemTags.GPU_MEMORY.isMatch(tag)) {
                    String gpuMemory = HamiGPUSystemTags.GPU_MEMORY.getTokenByTag(tag, HamiGPUSystemTags.GPU_MEMORY_TOKEN);
                    if (gpuMemory != null) {
                        request++;
                    }
                }
            }
        } else if (msg instanceof APIAttachPciDeviceToVmMsg || msg instanceof APIAddPciDeviceSpecToVmInstanceMsg) {
            // gpu device added to a vm used by a model service instance
            String vmInstanceUuid;
            boolean isGpuDevice = false;

            // Counts 1 only if the device, or any device of the spec, is a GPU and the target VM
            // backs a model service instance.
            if (msg instanceof APIAttachPciDeviceToVmMsg) {
                vmInstanceUuid = ((APIAttachPciDeviceToVmMsg)msg).getVmInstanceUuid();
                String pciDeviceUuid = ((APIAttachPciDeviceToVmMsg)msg).getPciDeviceUuid();
                isGpuDevice = Q.New(GpuDeviceVO.class).eq(ResourceVO_.uuid, pciDeviceUuid).isExists();
            } else {
                vmInstanceUuid = ((APIAddPciDeviceSpecToVmInstanceMsg)msg).getVmInstanceUuid();
                String pciSpecUuid = ((APIAddPciDeviceSpecToVmInstanceMsg)msg).getPciSpecUuid();
                isGpuDevice = Q.New(GpuDeviceVO.class).eq(PciDeviceVO_.pciSpecUuid, pciSpecUuid).isExists();
            }

            if (isGpuDevice && Q.New(ModelServiceInstanceVO.class).eq(ModelServiceInstanceVO_.vmInstanceUuid, vmInstanceUuid).isExists()) {
                request++;
            }
        }

        // A request of zero skips the license lookup, so messages without GPUs need no add-on
        // license.
        if (request == 0) {
            logger.trace("No gpu device requested, skip license check");
            return null;
        }

        Optional<LicenseInfo> license = getLicenseInfo();
        if (!license.isPresent()) {
            return Platform.err(LicenseErrors.LICENSE_NOT_PERMITTED,
                    "Available License not found, please apply addon license for product MaaS-GPU.");
        }

        // Usage may include a synchronous container resync, via getContainerUsedGpuNumber, inside
        // this API check.
        long usedCpuNum = getAddonLicenseUsedResource().getConsumeQuotaStruct().getCpuNum();
        long allowedCpuNum = license.get().getCpuNum().intValue();
        // With 8 licensed and 6 used, a request of 3 gives 9 > 8 and is rejected, while a request
        // of 2 gives exactly 8 and is allowed.
        boolean violated = usedCpuNum + request > allowedCpuNum;
        if (violated) {
            return Platform.err(LicenseErrors.LICENSE_NOT_PERMITTED,
                    "Insufficient MaaS-GPU gpu number licensed. Your license permits %d gpu, there are %d gpu used, requested: %d. You can remove some gpu devices or apply a new license.",
                    allowedCpuNum,
                    usedCpuNum,
                    request
            );
        }

        return null;
    }
}
