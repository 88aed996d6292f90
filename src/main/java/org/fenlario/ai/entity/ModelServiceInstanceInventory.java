/*
 * Read-only API view of one model service instance, built from its persisted row. The constructor
 * copies the stored fields, turns the VM entity into a VmInstanceInventory, derives a Jupyter
 * address from the internal URL and the configured Jupyter port, and parses the stored URL map
 * text back into a map. The live and ready probe paths are not stored; they are read on each call
 * from the first service in the instance YAML.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.fenlario.ai.AIConfigYaml;
import org.fenlario.ai.AIGlobalConfig;
import org.fenlario.core.Platform;
import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.vm.VmInstanceInventory;

/**
 * 模型服务实例库存表
 */
@Inventory(mappingVOClass = ModelServiceInstanceVO.class)
@PythonClassInventory
public class ModelServiceInstanceInventory {
    private String uuid;            // 服务实例唯一标识

    private String modelServiceGroupUuid;   // 关联的模型服务组UUID

    private String yaml;

    private String k8sResourceYaml;

    /**
     * Kept as plain text; the example inventory uses a ModelServiceInstanceGroupStatus name here.
     */
    private String status;

    private String url;

    /**
     * Filled only from the stored urlMaps text, and null when that text is empty.
     */
    private Map<String, String> urlMaps;

    private String internalUrl;

    /**
     * Derived, never stored: null whenever internalUrl is empty.
     */
    private String jupyterUrl;

    private String vmInstanceUuid;

    private VmInstanceInventory vm;

    private Timestamp createDate;
    private Timestamp lastOpDate;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModelServiceGroupUuid() {
        return modelServiceGroupUuid;
    }

    public void setModelServiceGroupUuid(String modelServiceUuid) {
        this.modelServiceGroupUuid = modelServiceUuid;
    }

    public ModelServiceInstanceInventory() {
    }

    public ModelServiceInstanceInventory(ModelServiceInstanceVO modelServiceInstanceVO) {
        this.uuid = modelServiceInstanceVO.getUuid();
        this.modelServiceGroupUuid = modelServiceInstanceVO.getModelServiceGroupUuid();
        this.yaml = modelServiceInstanceVO.getYaml();
        this.status = modelServiceInstanceVO.getStatus();
        this.url = modelServiceInstanceVO.getUrl();
        this.k8sResourceYaml = modelServiceInstanceVO.getK8sResourceYaml();
        this.internalUrl = modelServiceInstanceVO.getInternalUrl();
        // The VM view is built only when a VM uuid is set; otherwise vm stays null.
        if (modelServiceInstanceVO.getVmInstanceUuid() != null){
            this.vm = VmInstanceInventory.valueOf(modelServiceInstanceVO.getVm());
        }

        if (!StringUtils.isEmpty(this.internalUrl)) {
            // 处理 jupyterUrl
            String[] parts = this.internalUrl.split(":");
            // 获取ip
            String host = parts[0];
            // 获取Jupyter监听端口
            String newPort = String.valueOf(AIGlobalConfig.JUPYTER_LISTEN_PORT.value(Integer.class));

            String newUrl = host + ":" + newPort;
            if (parts.length > 2) {
                for (int i = 2; i < parts.length; i++) {
                    newUrl += ":" + parts[i];
                }
            }
            this.jupyterUrl = newUrl;
        }
        // Parsing is skipped for null or empty text, which leaves urlMaps null rather than an
        // empty map.
        if (!StringUtils.isEmpty(modelServiceInstanceVO.getUrlMaps())) {
            this.urlMaps = parseStringToMap(modelServiceInstanceVO.getUrlMaps());
        }

        this.createDate = modelServiceInstanceVO.getCreateDate();
        this.lastOpDate = modelServiceInstanceVO.getLastOpDate();
        this.vmInstanceUuid = modelServiceInstanceVO.getVmInstanceUuid();
    }

    public static ModelServiceInstanceInventory valueOf(ModelServiceInstanceVO modelServiceInstanceVO) {
        return new ModelServiceInstanceInventory(modelServiceInstanceVO);
    }

    /**
     * Produces one inventory per element, in the collection's iteration order.
     */
    public static List<ModelServiceInstanceInventory> valueOf(Collection<ModelServiceInstanceVO> modelServiceVOS) {
        return modelServiceVOS.stream().map(ModelServiceInstanceInventory::valueOf).collect(Collectors.toList());
    }

    private Map<String, String> parseStringToMap(String urlMapsString) {
        urlMapsString = urlMapsString.substring(1, urlMapsString.length() - 1);
        Map<String, String> urlMap = new HashMap<>();
        String[] keyValuePairs = urlMapsString.split(", ");
        for (String pair : keyValuePairs) {
            String[] keyValue = pair.split("=");
            if (keyValue.length == 2) {
                urlMap.put(keyValue[0], keyValue[1]);
            }
        }
        return urlMap;
    }

    public void setUrlMaps(Map<String, String> urlMaps) {
        this.urlMaps = urlMaps;
    }

    public Map<String, String> getUrlMaps() {
        return urlMaps;
    }

    public String getK8sResourceYaml() {
        return k8sResourceYaml;
    }

    public void setK8sResourceYaml(String k8sResourceYaml) {
        this.k8sResourceYaml = k8sResourceYaml;
    }

    public void setInternalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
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

    public String getYaml() {
        return yaml;
    }

    public void setYaml(String yaml) {
        this.yaml = yaml;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VmInstanceInventory getVm() {
        return vm;
    }

    public void setVm(VmInstanceInventory vm) {
        this.vm = vm;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }

    public void setLastOpDate(Timestamp lastOpDate) {
        this.lastOpDate = lastOpDate;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    /**
     * Throws instead of returning null when the YAML is empty, malformed or defines no services.
     */
    public String getLivePath() {
        return getServicePath("livez");
    }

    public String getReadyPath() {
        return getServicePath("readyz");
    }

    /**
     * 通用方法获取服务的资源路径（livez/readyz）
     * @param pathType 路径类型，可选值为"livez"或"readyz"
     * @return 对应的资源路径
     */
    private String getServicePath(String pathType) {
        String serviceYaml = this.getYaml();
        // This check sits outside the try block, so an empty YAML surfaces as a plain
        // IllegalStateException, not wrapped.
        if (StringUtils.isEmpty(serviceYaml)) {
            throw new IllegalStateException("Service YAML is empty");
        }

        try {
            // Only the first service in the YAML is consulted; any later services are ignored.
            AIConfigYaml yaml = AIConfigYaml.fromYaml(serviceYaml);
            if (yaml.getServices() == null || yaml.getServices().isEmpty()) {
                throw new IllegalStateException("No services defined in the YAML");
            }

            String path = null;
            switch (pathType) {
                case "livez":
                    path = yaml.getServices().get(0).getLivez();
                    break;
                case "readyz":
                    path = yaml.getServices().get(0).getReadyz();
                    break;
                default:
                    throw new IllegalArgumentException("Invalid path type: " + pathType);
            }

            // 支持相对路径和绝对路径
            if (!path.startsWith("/")) {
                path = "/" + path;
            }

            return path;
        } catch (Exception e) {
            // Every failure inside the try block, including the no-services and invalid-type
            // exceptions, or a null probe path failing on startsWith, is rethrown as a
            // RuntimeException with the original as its cause.
            throw new RuntimeException("Failed to get service path: " + e.getMessage(), e);
        }
    }

    /**
     * Builds a sample inventory with random UUIDs and fixed literal values; vm, urlMaps,
     * internalUrl and jupyterUrl stay null.
     */
    public static ModelServiceInstanceInventory __example__() {
        ModelServiceInstanceInventory inv = new ModelServiceInstanceInventory();
        inv.setUuid(Platform.getUuid());
        inv.setUrl("http://127.0.0.1:3000");
        inv.setCreateDate(new java.sql.Timestamp(1510669257141L));
        inv.setLastOpDate(new java.sql.Timestamp(1510669257141L));
        inv.setStatus(ModelServiceInstanceGroupStatus.Deploying.toString());
        inv.setModelServiceGroupUuid(Platform.getUuid());
        inv.setYaml("service: service");
        inv.setVmInstanceUuid(Platform.getUuid());
        inv.setModelServiceGroupUuid(Platform.getUuid());
        return inv;
    }
}
