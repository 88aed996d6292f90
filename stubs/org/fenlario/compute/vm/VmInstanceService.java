/* Stand-in for the platform's VM service "vmInstance" on the bus (a Spring bean): create writes a VmInstanceVO row,
 * Stopped or Running by the creation strategy, with one VmNicVO row per requested L3 network (or the default one),
 * whose IP is the system property vm.nicIp (127.0.0.1 by default: the model service in a "VM" runs on this machine);
 * create from an image that has no ImageVO row fails; start and stop set the state; destroy deletes the rows. No
 * hypervisor is involved. */
package org.fenlario.compute.vm;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.CreateVmInstanceMsg;
import org.fenlario.header.vm.CreateVmInstanceReply;
import org.fenlario.header.vm.DestroyVmInstanceMsg;
import org.fenlario.header.vm.StartVmInstanceMsg;
import org.fenlario.header.vm.StopVmInstanceMsg;
import org.fenlario.header.vm.VmCreationStrategy;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicSpec;
import org.fenlario.header.vm.VmNicVO;
import org.springframework.beans.factory.annotation.Autowired;

public class VmInstanceService extends AbstractService {
    public static final String SERVICE_ID = "vmInstance";

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public String getId() {
        return bus.makeLocalServiceId(SERVICE_ID);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageReply reply = new MessageReply();
        if (msg instanceof CreateVmInstanceMsg) {
            reply = create((CreateVmInstanceMsg) msg);
        } else if (msg instanceof StartVmInstanceMsg) {
            setState(((StartVmInstanceMsg) msg).getVmInstanceUuid(), "Running", reply);
        } else if (msg instanceof StopVmInstanceMsg) {
            setState(((StopVmInstanceMsg) msg).getVmInstanceUuid(), "Stopped", reply);
        } else if (msg instanceof DestroyVmInstanceMsg) {
            VmInstanceVO vm = dbf.findByUuid(((DestroyVmInstanceMsg) msg).getVmInstanceUuid(), VmInstanceVO.class);
            if (vm != null) {
                vm.getVmNics().forEach(dbf::remove);
                dbf.remove(vm);
            }
        } else {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        bus.reply(msg, reply);
    }

    private CreateVmInstanceReply create(CreateVmInstanceMsg msg) {
        CreateVmInstanceReply reply = new CreateVmInstanceReply();
        if (!dbf.isExist(msg.getImageUuid(), ImageVO.class)) {
            reply.setError(Platform.operr("no image[uuid:%s] to create VM %s from", msg.getImageUuid(), msg.getName()));
            return reply;
        }
        VmInstanceVO vm = new VmInstanceVO();
        vm.setUuid(Platform.getUuid());
        vm.setName(msg.getName());
        vm.setState(VmCreationStrategy.CreateStopped.toString().equals(msg.getStrategy()) ? "Stopped" : "Running");
        vm.setDefaultL3NetworkUuid(msg.getDefaultL3NetworkUuid());
        dbf.persist(vm);

        List<String> l3Uuids = new ArrayList<>();
        if (msg.getL3NetworkSpecs() != null) {
            for (VmNicSpec spec : msg.getL3NetworkSpecs()) {
                l3Uuids.add(spec.getL3Network().getUuid());
            }
        }
        if (l3Uuids.isEmpty() && msg.getDefaultL3NetworkUuid() != null) {
            l3Uuids.add(msg.getDefaultL3NetworkUuid());
        }
        for (String l3Uuid : l3Uuids) {
            VmNicVO nic = new VmNicVO();
            nic.setUuid(Platform.getUuid());
            nic.setVmInstanceUuid(vm.getUuid());
            nic.setL3NetworkUuid(l3Uuid);
            nic.setIp(System.getProperty("vm.nicIp", "127.0.0.1"));
            dbf.persist(nic);
        }

        reply.setInventory(VmInstanceInventory.valueOf(dbf.findByUuid(vm.getUuid(), VmInstanceVO.class)));
        return reply;
    }

    private void setState(String vmUuid, String state, MessageReply reply) {
        VmInstanceVO vm = dbf.findByUuid(vmUuid, VmInstanceVO.class);
        if (vm == null) {
            reply.setError(Platform.operr("no VM[uuid:%s]", vmUuid));
            return;
        }
        vm.setState(state);
        dbf.update(vm);
    }
}
