/*
 * PUT action on /ai/model-services that deploys a nonempty list of ModelService descriptions in
 * one request. A serviceCreationStrategy that is either parallel or sequential governs the
 * deployment. A name and an optional description go with it, and the
 * APIDeployDistributedModelServiceEvent reply carries a ModelServiceInstanceGroupInventory.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.ModelServiceBackendType;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.utils.data.SizeUnit;

@RestRequest(
        path = "/ai/model-services",
        responseClass = APIDeployDistributedModelServiceEvent.class,
        method = HttpMethod.PUT,
        isAction = true
)
public class APIDeployDistributedModelServiceMsg extends APIMessage {
    /**
     * Declared nonempty, so the list must hold at least one service.
     */
    @APIParam(nonempty = true)
    private List<ModelService> modelServices;
    /**
     * Only the two literal strings below are listed as valid values; any other value, including
     * one that differs only in case, falls outside the declared set.
     */
    @APIParam(validValues = {
            "parallel",
            "sequential"
    })
    private String serviceCreationStrategy;
    /**
     * A bare APIParam takes the annotation's default settings, unlike description, which sets
     * required = false.
     */
    @APIParam
    private String name;

    @APIParam(required = false)
    private String description;

    public List<ModelService> getModelServices() {
        return modelServices;
    }

    public void setModelServices(List<ModelService> modelServices) {
        this.modelServices = modelServices;
    }

    public String getServiceCreationStrategy() {
        return serviceCreationStrategy;
    }

    public void setServiceCreationStrategy(String serviceCreationStrategy) {
        this.serviceCreationStrategy = serviceCreationStrategy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds one virtual-machine-backed service with 8 CPUs and a memory size converted from 16
     * gigabytes to bytes by SizeUnit, and picks the parallel strategy. The message's own name is
     * not set here.
     */
    public static APIDeployDistributedModelServiceMsg __example__() {
        APIDeployDistributedModelServiceMsg msg = new APIDeployDistributedModelServiceMsg();

        ModelService modelService = new ModelService();
        modelService.setName("model-service");
        modelService.setUuid(uuid());
        modelService.setCpuNum(8);
        modelService.setMemorySize(SizeUnit.GIGABYTE.toByte(16));
        modelService.setZoneUuid(uuid());
        modelService.setType(ModelServiceBackendType.VirtualMachine.toString());

        msg.setModelServices(Arrays.asList(modelService));
        msg.setServiceCreationStrategy("parallel");

        return msg;
    }
}
