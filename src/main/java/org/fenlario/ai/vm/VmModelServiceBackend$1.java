/*
 * A deployment flow step that checks the model service's VM image before anything else runs. It
 * passes the message and service inventory captured at construction to the backend's validation
 * method, then fails the trigger with the returned error or moves on with next().
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;

class VmModelServiceBackend$1 extends NoRollbackFlow {
    String __name__ = "validate-service-vm-image-before-deployment";
    final VmModelServiceBackend backend;
    private final ModelService modelService;
    private final ModelServiceInventory service;

    VmModelServiceBackend$1(VmModelServiceBackend backend, ModelService modelService, ModelServiceInventory service) {
        this.backend = backend;
        this.modelService = modelService;
        this.service = service;
    }

    public void run(FlowTrigger trigger, Map data) {
        // The data map is not read; the check uses only the message and inventory captured at
        // construction, and a null result means the image passed.
        ErrorCode err = this.backend.validateServiceVmImageBeforeDeployment(this.modelService, this.service);
        if (err != null) {
            trigger.fail(err);
        } else {
            trigger.next();
        }

    }
}
