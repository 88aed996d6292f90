/*
 * Workflow step without rollback that asks the container service to sync a container management
 * endpoint, found by starting from a GPU device. skip follows the chain from GPU device to host to
 * native host endpoint uuid to endpoint record, and skips with a warning at the first missing
 * link. When every link is found, skip stores the endpoint uuid in the flow data, and run then
 * reads it from there. run sends the sync message and advances the flow at once, so a failed sync
 * is only logged by the reply callback.
 */
package org.fenlario.ai.container;

import java.util.Map;

import javax.persistence.metamodel.SingularAttribute;

import org.fenlario.container.entity.ContainerManagementEndpointVO;
import org.fenlario.container.entity.NativeHostVO;
import org.fenlario.container.entity.NativeHostVO_;
import org.fenlario.container.message.SyncContainerManagementEndpointMsg;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.pciDevice.PciDeviceVO_;
import org.fenlario.pciDevice.gpu.GpuDeviceVO;

class ContainerModelServiceCreateEndpointSubFlow extends NoRollbackFlow {
    String __name__ = "sync-container-resource-to-db";

    final ContainerModelServiceBackend backend;
    private final String gpuDeviceUuidToken;
    private final String containerEndpointUuidToken;

    ContainerModelServiceCreateEndpointSubFlow(ContainerModelServiceBackend backend, String gpuDeviceUuidToken, String containerEndpointUuidToken) {
        this.backend = backend;
        this.gpuDeviceUuidToken = gpuDeviceUuidToken;
        this.containerEndpointUuidToken = containerEndpointUuidToken;
    }

    /**
     * skip has to run before run, because it is the only code here that fills
     * containerEndpointUuidToken.
     */
    public boolean skip(Map data) {
        if (data.get(this.gpuDeviceUuidToken) == null) {
            this.backend.logger.warn("podUuid is null, skip update container resource in db");
            return true;
        }
        String podUuid = (String) data.get(this.gpuDeviceUuidToken);
        // The value stored under gpuDeviceUuidToken is matched against the device's deviceId, and
        // only the first match is used.
        GpuDeviceVO gpuDeviceVO = (GpuDeviceVO) Q.New(GpuDeviceVO.class).eq(PciDeviceVO_.deviceId, podUuid).limit(1).find();
        if (gpuDeviceVO == null) {
            this.backend.logger.warn(String.format("gpu device with deviceId %s not found, skip update container resource in db", podUuid));
            return true;
        }
        if (gpuDeviceVO.getHostUuid() == null) {
            this.backend.logger.warn(String.format("gpu device with deviceId %s has no hostUuid, skip update container resource in db", podUuid));
            return true;
        }
        // This selects only the endpointUuid column of the native host whose uuid is the device's
        // host uuid. A null result skips the step.
        String endpointUuid = (String) Q.New(NativeHostVO.class).select(new SingularAttribute[]{NativeHostVO_.endpointUuid}).eq(ResourceVO_.uuid, gpuDeviceVO.getHostUuid()).findValue();
        if (endpointUuid == null) {
            this.backend.logger.warn(String.format("host with uuid %s has no endpointUuid, skip update container resource in db", gpuDeviceVO.getHostUuid()));
            return true;
        }
        if (!Q.New(ContainerManagementEndpointVO.class).eq(ResourceVO_.uuid, endpointUuid).isExists()) {
            this.backend.logger.warn(String.format("endpoint with uuid %s not found, skip update container resource in db", endpointUuid));
            return true;
        }
        // This is written only on the non-skip path, just before returning false.
        data.put(this.containerEndpointUuidToken, endpointUuid);
        return false;
    }

    public void run(FlowTrigger trigger, Map data) {
        SyncContainerManagementEndpointMsg syncMsg = new SyncContainerManagementEndpointMsg();
        syncMsg.setUuid((String) data.get(this.containerEndpointUuidToken));
        this.backend.bus.makeTargetServiceIdByResourceUuid(syncMsg, "container", syncMsg.getUuid());
        this.backend.bus.send(syncMsg, new ContainerModelServiceBackend$4$1(this, trigger));
        // next() does not wait for the sync reply, so this step does not fail the flow on a sync
        // error.
        trigger.next();
    }
}
