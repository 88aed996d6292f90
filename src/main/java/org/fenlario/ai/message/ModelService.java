/*
 * One model service to deploy: the deploy API message's fields (copied by name, e.g. with
 * JSONObjectUtil.rehashObject) plus the per-node settings of a distributed deployment. The
 * container and VM backends deploy from it.
 */
package org.fenlario.ai.message;

import java.util.List;
import java.util.Map;

import org.fenlario.header.identity.SessionInventory;

public class ModelService {
    /**
     * The model service (template) to deploy.
     */
    private String uuid;
    private String name;
    private String modelUuid;
    private String zoneUuid;
    private String vmImageUuid;
    private String primaryStorageUuid;
    private List<String> datasetUuids;
    private String dockerImage;
    private Integer cpuNum;
    private Long memorySize;
    private Map<String, String> environmentVariables;
    private Map<String, String> startupParameters;
    private String instanceName;
    /**
     * A ModelServiceBackendType name: VirtualMachine or Container.
     */
    private String type;
    private String clusterUuid;
    private List<String> l3NetworkUuids;
    /**
     * Seconds to wait for the service to boot; null leaves the yaml's value.
     */
    private Integer serviceBootUptime;
    private Long rootDiskSize;
    private Integer port;
    /**
     * Distributed deployment only: the number of nodes, the node's rank in [0, nodeNumber), the
     * tensor parallel size over all nodes and the address the nodes meet at.
     */
    private Integer nodeNumber;
    private Integer nodeRank;
    private Integer tensorParallelSize;
    private String initialAddress;
    /**
     * Session, system tags and timeout of the API message the deployment came from.
     */
    private SessionInventory session;
    private List<String> systemTags;
    private long timeout;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelUuid() {
        return modelUuid;
    }

    public String getZoneUuid() {
        return zoneUuid;
    }

    public void setZoneUuid(String zoneUuid) {
        this.zoneUuid = zoneUuid;
    }

    public String getVmImageUuid() {
        return vmImageUuid;
    }

    public String getPrimaryStorageUuid() {
        return primaryStorageUuid;
    }

    public List<String> getDatasetUuids() {
        return datasetUuids;
    }

    public String getDockerImage() {
        return dockerImage;
    }

    public Integer getCpuNum() {
        return cpuNum;
    }

    public void setCpuNum(Integer cpuNum) {
        this.cpuNum = cpuNum;
    }

    public Long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(Long memorySize) {
        this.memorySize = memorySize;
    }

    public Map<String, String> getEnvironmentVariables() {
        return environmentVariables;
    }

    public Map<String, String> getStartupParameters() {
        return startupParameters;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClusterUuid() {
        return clusterUuid;
    }

    public List<String> getL3NetworkUuids() {
        return l3NetworkUuids;
    }

    public Integer getServiceBootUptime() {
        return serviceBootUptime;
    }

    public void setServiceBootUptime(Integer serviceBootUptime) {
        this.serviceBootUptime = serviceBootUptime;
    }

    public Long getRootDiskSize() {
        return rootDiskSize;
    }

    public Integer getPort() {
        return port;
    }

    /**
     * Takes the port as text, as it comes from environment variables; null clears it.
     */
    public void setPort(String port) {
        this.port = port == null ? null : Integer.valueOf(port);
    }

    public Integer getNodeNumber() {
        return nodeNumber;
    }

    public void setNodeNumber(Integer nodeNumber) {
        this.nodeNumber = nodeNumber;
    }

    public Integer getNodeRank() {
        return nodeRank;
    }

    public void setNodeRank(Integer nodeRank) {
        this.nodeRank = nodeRank;
    }

    public Integer getTensorParallelSize() {
        return tensorParallelSize;
    }

    public void setTensorParallelSize(Integer tensorParallelSize) {
        this.tensorParallelSize = tensorParallelSize;
    }

    public String getInitialAddress() {
        return initialAddress;
    }

    public void setInitialAddress(String initialAddress) {
        this.initialAddress = initialAddress;
    }

    public SessionInventory getSession() {
        return session;
    }

    public void setSession(SessionInventory session) {
        this.session = session;
    }

    public List<String> getSystemTags() {
        return systemTags;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
