/*
 * Flow step that rewrites the user-data system tag of each instance in a group with that
 * instance's YAML, Base64-encoded. Instances that are null, or whose VM has no user-data token
 * yet, are skipped with a warning, so this step only replaces existing tags and never adds a first
 * one. The step always calls next afterwards, even when every instance was skipped.
 */
package org.fenlario.ai.vm;

import java.util.Base64;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.compute.vm.VmSystemTags;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.CollectionDSL;

class UpdateVmUserdataFlow extends NoRollbackFlow {
    String __name__ = "update-metadata-of-vm-instance";
    private final ModelServiceInstanceGroupVO group;

    UpdateVmUserdataFlow(ModelServiceInstanceGroupVO vo) {
        this.group = vo;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        for (ModelServiceInstanceVO instance : group.getInstances()) {
            if (instance == null) {
                VmModelServiceBackend.logger.warn("instance is null, skip user data update");
                continue;
            }
            String userdata = VmSystemTags.USERDATA.getTokenByResourceUuid(instance.getVmInstanceUuid(), VmSystemTags.USERDATA_TOKEN);
            if (userdata == null) {
                VmModelServiceBackend.logger.warn("userdata is null, skip user data update");
                continue;
            }
            VmSystemTags.USERDATA.delete(instance.getVmInstanceUuid());
            VmModelServiceBackend.logger.warn(String.format("delete userdata for vm instance: %s", instance.getVmInstanceUuid()));
            VmModelServiceBackend.logger.debug(String.format("update userdata for vm instance: %s, new userdata: %s", instance.getVmInstanceUuid(), instance.getYaml()));
            // The tag token holds Base64 text rather than raw YAML; for example, the YAML "a: 1"
            // is stored as "YTogMQ==".
            String base64Yaml = Base64.getEncoder().encodeToString(instance.getYaml().getBytes());
            SystemTagCreator creator = VmSystemTags.USERDATA.newSystemTagCreator(instance.getVmInstanceUuid());
            creator.setTagByTokens(CollectionDSL.map(CollectionDSL.e(VmSystemTags.USERDATA_TOKEN, base64Yaml)));
            creator.recreate = true;
            creator.create();
        }

        trigger.next();
    }
}
