/*
 * Workflow step that creates the model service's VM in the stopped state and destroys it on
 * rollback. run builds a CreateVmInstanceMsg from the request and uses the service inventory's
 * requested CPU, memory and name wherever the request leaves them null. It attaches the model
 * center's service and storage networks plus any extra L3 networks, then sends the message to the
 * local vmInstance service. The reply callback stores the VM inventory in data under "vm", and
 * rollback checks that entry to decide whether there is a VM to destroy.
 */
package org.fenlario.ai.vm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.network.l3.L3NetworkInventory;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.vm.CreateVmInstanceMsg;
import org.fenlario.header.vm.DestroyVmInstanceMsg;
import org.fenlario.header.vm.VmCreationStrategy;
import org.fenlario.header.vm.VmInstanceDeletionPolicyManager;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmNicSpec;

class VmModelServiceBackend$2 implements Flow {
	String __name__ = "create-stopped-vm-instance";

	private final VmModelServiceBackend backend;
	private final ModelServiceInventory service;
	private final ModelService modelService;
	private final ModelCenterVO modelCenter;

	VmModelServiceBackend$2(VmModelServiceBackend backend, ModelService msg, ModelServiceInventory inventory,
			ModelCenterVO modelCenter) {
		this.backend = backend;
		this.modelService = msg;
		this.service = inventory;
		this.modelCenter = modelCenter;
	}

	@Override
	public void run(FlowTrigger trigger, Map data) {
		CreateVmInstanceMsg cmsg = new CreateVmInstanceMsg();
		cmsg.setSystemTags(modelService.getSystemTags());
		cmsg.setZoneUuid(modelService.getZoneUuid());
		// Request values win over the inventory's: a request with cpuNum 8 gives 8 CPUs, while a
		// null cpuNum takes service.getRequestCpu().
		if (modelService.getCpuNum() != null) {
			cmsg.setCpuNum(modelService.getCpuNum());
		} else {
			cmsg.setCpuNum(service.getRequestCpu());
		}
		if (modelService.getMemorySize() != null) {
			cmsg.setMemorySize(modelService.getMemorySize());
		} else {
			cmsg.setMemorySize(service.getRequestMemory());
		}
		// Primary storage, image and root disk size are set only when the request gives them, so
		// otherwise the message keeps its own values.
		if (modelService.getPrimaryStorageUuid() != null) {
			cmsg.setPrimaryStorageUuidForRootVolume(modelService.getPrimaryStorageUuid());
		}
		if (modelService.getInstanceName() != null) {
			cmsg.setName(modelService.getInstanceName());
		} else {
			cmsg.setName(service.getName());
		}
		cmsg.setSystemTags(modelService.getSystemTags());
		if (modelService.getVmImageUuid() != null) {
			cmsg.setImageUuid(modelService.getVmImageUuid());
		}
		cmsg.setAccountUuid(modelService.getSession().getAccountUuid());
		// The VM is created stopped, so this step does not boot it.
		cmsg.setStrategy(VmCreationStrategy.CreateStopped.toString());
		if (modelService.getRootDiskSize() != null) {
			cmsg.setRootDiskSize(modelService.getRootDiskSize());
		}
		// The list is built with the service network first, then any extra request networks, then
		// the storage network; extras [a, b] give [service, a, b, storage].
		List<String> networkUuids = new ArrayList<>();
		networkUuids.add(modelCenter.getServiceNetworkUuid());
		if (modelService.getL3NetworkUuids() != null && !modelService.getL3NetworkUuids().isEmpty()) {
			networkUuids.addAll(modelService.getL3NetworkUuids());
		}
		// The service network stays the default L3 network whatever extras the request adds.
		cmsg.setDefaultL3NetworkUuid(modelCenter.getServiceNetworkUuid());

		networkUuids.add(modelCenter.getStorageNetworkUuid());
		List<L3NetworkVO> l3vos = backend.dbf.listByPrimaryKeys(networkUuids, L3NetworkVO.class);
		// The UUIDs are first resolved to L3 records in the database, and each record found
		// becomes one NIC spec.
		cmsg.setL3NetworkSpecs(l3vos.stream().map(l3vo -> new VmNicSpec(L3NetworkInventory.valueOf(l3vo))).collect(Collectors.toList()));

		List<String> systemTags = modelService.getSystemTags();
		if (systemTags == null) {
			systemTags = new ArrayList<>();
		}
		// This last call sets the tags the message carries, and a null tag list from the request
		// becomes an empty list.
		cmsg.setSystemTags(systemTags);

		// Goes to the local vmInstance service rather than being routed by resource, since no VM
		// UUID exists yet.
		backend.bus.makeLocalServiceId(cmsg, "vmInstance");
		// The callback gets the trigger and the shared data map, so it can store "vm" and then
		// advance or fail the flow.
		backend.bus.send(cmsg, new VmModelServiceBackend$2$1(this, trigger, new AsyncBackup[0], trigger, data));
	}

	@Override
	public void rollback(FlowRollback trigger, Map data) {
		// With no "vm" entry, creation never succeeded, so there is nothing to destroy and the
		// rollback just continues.
		if (data.get("vm") == null) {
			trigger.rollback();
			return;
		}

		VmInstanceInventory vm = (VmInstanceInventory) data.get("vm");
		DestroyVmInstanceMsg dmsg = new DestroyVmInstanceMsg();
		dmsg.setVmInstanceUuid(vm.getUuid());
		dmsg.setDeletionPolicy(VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.Direct);
		// Unlike creation, the destroy is routed to the service that owns this VM's UUID.
		backend.bus.makeTargetServiceIdByResourceUuid(dmsg, "vmInstance", vm.getUuid());
		backend.bus.send(dmsg, new VmModelServiceBackend$2$2(this, trigger, new AsyncBackup[0], trigger));
	}
}
