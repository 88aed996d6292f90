/*
 * Carries a request to deploy a model service as VirtualMachine or Container instances. The
 * APIParam annotations make only zoneUuid, name and type required; every other setting is
 * optional. Each field is a plain bean property, and the annotations declare the resource type or
 * allowed values that the parameter checks apply. After the call finishes, multiAudit turns a
 * successful deploy response into a list of audit results, one per resource the deployment created
 * or referenced.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.message.eval.APIDeployModelEvalServiceEvent;
import org.fenlario.header.cluster.ClusterVO;
import org.fenlario.header.configuration.DiskOfferingVO;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.other.APIAuditor;
import org.fenlario.header.other.APIMultiAuditor;
import org.fenlario.header.rest.APINoSee;
import org.fenlario.header.storage.primary.PrimaryStorageVO;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.zone.ZoneVO;
import org.fenlario.utils.CollectionUtils;

public class AbstractAPIDeployModelServiceMsg extends APIMessage implements APIMultiAuditor {

    /**
     * Optional. When given, it must name a ModelServiceVO resource.
     */
    @APIParam(resourceType = ModelServiceVO.class, required = false)
    private String uuid;

    @APIParam(required = false)
    private String description;

    @APIParam(resourceType = ModelVO.class, required = false)
    private String modelUuid;

    @APIParam(resourceType = ZoneVO.class)
    private String zoneUuid;

    @APIParam(resourceType = ImageVO.class, required = false)
    private String vmImageUuid;

    @APIParam(resourceType = PrimaryStorageVO.class, required = false)
    private String primaryStorageUuid;

    @APIParam(required = false, resourceType = DatasetVO.class)
    private List<String> datasetUuids;

    @APIParam(required = false, resourceType = ModelServiceInstanceGroupVO.class)
    private List<String> modelServiceGroupUuids;

    @APIParam(required = false)
    private String dockerImage;

    @APIParam(required = false)
    private Integer cpuNum;

    @APIParam
    private String name;

    @APIParam(required = false)
    private Map<String, String> environmentVariables;

    @APIParam(required = false)
    private Map<String, String> startupParameters;

    /**
     * Carries no APIParam annotation, so it is not one of the declared request parameters. It is
     * filled only through setInstanceName.
     */
    @APINoSee
    private String instanceName;

    /**
     * Only the two listed strings pass parameter validation. Any other value, including a
     * differently cased one, is rejected.
     */
    @APIParam(validValues = {"VirtualMachine", "Container"})
    private String type;

    @APIParam(required = false, resourceType = ClusterVO.class)
    private String clusterUuid;

    @APIParam(required = false)
    private Long memorySize;

    @APIParam(required = false, resourceType = L3NetworkVO.class)
    private List<String> l3NetworkUuids;

    @APIParam(required = false)
    private Integer serviceBootUptime;

    /**
     * The only field here that sets checkAccount; it also names a DiskOfferingVO resource.
     */
    @APIParam(required = false, resourceType = DiskOfferingVO.class, checkAccount = true)
    private String rootDiskOfferingUuid;

    @APIParam(required = false)
    private Long rootDiskSize;

    public Map<String, String> getEnvironmentVariables() {
        return environmentVariables;
    }

    public void setEnvironmentVariables(Map<String, String> environmentVariables) {
        this.environmentVariables = environmentVariables;
    }

    public Map<String, String> getStartupParameters() {
        return startupParameters;
    }

    public void setStartupParameters(Map<String, String> startupParameters) {
        this.startupParameters = startupParameters;
    }

    public String getPrimaryStorageUuid() {
        return primaryStorageUuid;
    }

    public void setPrimaryStorageUuid(String primaryStorageUuid) {
        this.primaryStorageUuid = primaryStorageUuid;
    }

    public List<String> getDatasetUuids() {
        return datasetUuids;
    }

    public void setDatasetUuids(List<String> datasetUuids) {
        this.datasetUuids = datasetUuids;
    }

    public void setDockerImage(String dockerImage) {
        this.dockerImage = dockerImage;
    }

    public String getDockerImage() {
        return dockerImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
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

    public void setVmImageUuid(String vmImageUuid) {
        this.vmImageUuid = vmImageUuid;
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

    public List<String> getL3NetworkUuids() {
        return l3NetworkUuids;
    }

    public void setL3NetworkUuids(List<String> l3NetworkUuids) {
        this.l3NetworkUuids = l3NetworkUuids;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getModelServiceGroupUuids() {
        return modelServiceGroupUuids;
    }

    public void setModelServiceGroupUuids(List<String> modelServiceGroupUuids) {
        this.modelServiceGroupUuids = modelServiceGroupUuids;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getServiceBootUptime() {
        return serviceBootUptime;
    }

    public void setServiceBootUptime(Integer serviceBootUptime) {
        this.serviceBootUptime = serviceBootUptime;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getClusterUuid() {
        return clusterUuid;
    }

    public void setClusterUuid(String clusterUuid) {
        this.clusterUuid = clusterUuid;
    }

    public String getRootDiskOfferingUuid() {
        return rootDiskOfferingUuid;
    }

    public void setRootDiskOfferingUuid(String rootDiskOfferingUuid) {
        this.rootDiskOfferingUuid = rootDiskOfferingUuid;
    }

    public Long getRootDiskSize() {
        return rootDiskSize;
    }

    public void setRootDiskSize(Long rootDiskSize) {
        this.rootDiskSize = rootDiskSize;
    }

    /**
     * Returns null, meaning no audit entries, when the response failed or is neither of the two
     * deploy event types; msg is not read. Results are ordered as evaluation tasks, then the
     * group, then each instance followed by its VM, then the model and the service. Example: an
     * eval event with 2 tasks, a group of 3 instances of which 1 has a VM, and both model and
     * service uuids set gives 2 + 1 + 3 + 1 + 1 + 1 = 9 results.
     */
    @Override
    public List<APIAuditor.Result> multiAudit(APIMessage msg, APIEvent rsp) {
        if (!rsp.isSuccess()) {
            return null;
        }

        final List<APIAuditor.Result> results = new ArrayList<>();
        final ModelServiceInstanceGroupInventory inv;
        // Both accepted event types expose the created instance group through getInventory, so the
        // code after the branch treats them the same way.
        if (rsp instanceof APIDeployModelServiceEvent) {
            APIDeployModelServiceEvent evt = (APIDeployModelServiceEvent) rsp;
            inv = evt.getInventory();
        } else if (rsp instanceof APIDeployModelEvalServiceEvent) {
            APIDeployModelEvalServiceEvent evt = (APIDeployModelEvalServiceEvent) rsp;
            inv = evt.getInventory();
            // An empty task list adds nothing, so plain service deployments and task-less
            // evaluations both reach the group entry.
            if (!CollectionUtils.isEmpty(evt.getTasks())) {
                evt.getTasks().forEach(task -> results.add(new APIAuditor.Result(task.getUuid(), ModelEvaluationTaskVO.class)));
            }
        } else {
            return null;
        }

        results.add(new APIAuditor.Result(inv.getUuid(), ModelServiceInstanceGroupVO.class));
        inv.getInstances().forEach(instance -> {
            results.add(new APIAuditor.Result(instance.getUuid(), ModelServiceInstanceVO.class));
            // A VM audit entry is added only when the instance references a VM instance.
            if (instance.getVmInstanceUuid() != null) {
                results.add(new APIAuditor.Result(instance.getVmInstanceUuid(), VmInstanceVO.class));
            }
        });

        // The model and service entries are each optional and are skipped when the inventory
        // leaves them null.
        if (inv.getModelUuid() != null) {
            results.add(new APIAuditor.Result(inv.getModelUuid(), ModelVO.class));
        }

        if (inv.getModelServiceUuid() != null) {
            results.add(new APIAuditor.Result(inv.getModelServiceUuid(), ModelServiceVO.class));
        }

        return results;
    }
}
