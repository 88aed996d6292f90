/*
 * Records a new model service instance in the database once its VM exists, using flow data left by
 * earlier steps: "vm", the parsed "configYaml" and the raw "serviceYaml". It derives an external
 * and an internal URL from the VM and the first port of the first configured service. It then
 * persists the record with status Starting, stores the record's uuid under "uuid" and moves the
 * chain on. The done handler in VmModelServiceBackend$6 reads that key.
 */
package org.fenlario.ai.vm;

import java.util.List;
import java.util.Map;

import org.fenlario.ai.AIConfigYaml;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceInventory;

class VmModelServiceBackend$5
        extends NoRollbackFlow {
    String __name__ = "save-model-service-instance";
    final VmModelServiceBackend backend;
    private final ModelCenterVO modelCenter;
    private final String groupUuid;
    private final ModelService modelService;

    VmModelServiceBackend$5(VmModelServiceBackend backend, ModelCenterVO modelCenter, String groupUuid, ModelService modelService) {
        super();
        this.backend = backend;
        this.modelCenter = modelCenter;
        this.groupUuid = groupUuid;
        this.modelService = modelService;
    }

    public void run(FlowTrigger trigger, Map data) {
        VmInstanceInventory vm = (VmInstanceInventory) data.get("vm");
        AIConfigYaml configYaml = (AIConfigYaml) data.get("configYaml");
        String serviceYaml = (String) data.get("serviceYaml");

        // Only the first service and its first port are used. An empty services or ports list
        // makes get(0) throw, so the step never reaches next.
        List<Integer> ports = (configYaml.getServices().get(0)).getPorts();
        Integer port = ports.get(0);

        String url = this.backend.getUrl(vm, port);
        // The internal URL also depends on the model center's storage network uuid, so the same
        // port can give two different URLs.
        String internalUrl = this.backend.getInternalUrl(vm, this.modelCenter.getStorageNetworkUuid(), port);

        ModelServiceInstanceVO instanceVO = new ModelServiceInstanceVO();
        instanceVO.setModelServiceGroupUuid(this.groupUuid);
        // The record takes its uuid from configYaml.getInstanceUuid(), so the value put under
        // "uuid" below is that same config uuid.
        instanceVO.setUuid(configYaml.getInstanceUuid());
        instanceVO.setUrl(url);
        instanceVO.setInternalUrl(internalUrl);
        instanceVO.setStatus(ModelServiceInstanceGroupStatus.Starting.toString());
        instanceVO.setYaml(serviceYaml);
        instanceVO.setAccountUuid(this.modelService.getSession().getAccountUuid());
        instanceVO.setVmInstanceUuid(vm.getUuid());
        this.backend.dbf.persist(instanceVO);

        data.put("uuid", instanceVO.getUuid());
        trigger.next();
    }
}
