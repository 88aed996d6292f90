/*
 * Callback for the service status metric query. It turns each Datapoint into a ServiceStatus,
 * groups these into one ModelCenterServiceInventory per model center uuid label, and stores each
 * inventory in the backend's static serviceStatusCache. Calls go from success or fail through
 * SetThreadContextAspect's before advice, then AsyncBackupAspect's and
 * CompletionSingleCallAspect's around advice through closures, and on to the static bodies. Every
 * path through both bodies ends in trigger.next(). No data and a failed query therefore still let
 * the flow go on, and the cache keeps the entries that $5$1.run put there before the query.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.fenlario.ai.message.ModelCenterServiceInventory;
import org.fenlario.ai.message.ModelCenterServiceStatus;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.zwatch.datatype.Datapoint;
import org.fenlario.zwatch.namespace.ModelCenterNamespace;

class BentoBasedModelStorageBackend$5$1$1 extends ReturnValueCompletion<List<Datapoint>> {
    final BentoBasedModelStorageBackend$5$1 outer;
    /**
     * The trigger of the flow step that started the query; each path through each body calls
     * next() on it once.
     */
    private final FlowTrigger trigger;

    BentoBasedModelStorageBackend$5$1$1(BentoBasedModelStorageBackend$5$1 outer, AsyncBackup $completion, AsyncBackup[] $parents, FlowTrigger trigger) {
        super($completion, $parents);
        this.outer = outer;
        this.trigger = trigger;
        // Called after the fields are set, so the advice receives a fully built instance.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(List<Datapoint> returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new BentoBasedModelStorageBackend$5$1$1$AjcClosure3(new Object[]{this, returnValue}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new BentoBasedModelStorageBackend$5$1$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(BentoBasedModelStorageBackend$5$1$1 self, List returnValue) {
        // Having no data is not treated as an error: the flow moves on, and the seeded cache
        // entries stay as they are.
        if (returnValue == null || returnValue.isEmpty()) {
            BentoBasedModelStorageBackend.logger.debug("no model center service status data");
            self.trigger.next();
            return;
        }
        // group the service statuses by model center uuid
        List<ModelCenterServiceInventory> services = new ArrayList<>();
        Iterator iterator = returnValue.iterator();
        while (iterator.hasNext()) {
            Datapoint dp = (Datapoint)iterator.next();
            Map labels = dp.getLabels();
            // Every datapoint's labels carry the model center uuid and the service name; these two
            // labels decide the grouping key and the status name.
            String mcUuid = (String)labels.get(ModelCenterNamespace.LabelNames.UUID.toString());
            ModelCenterServiceInventory.ServiceStatus ss = new ModelCenterServiceInventory.ServiceStatus();
            ss.setName((String)labels.get(ModelCenterNamespace.LabelNames.ServiceName.toString()));
            // Value mapping: 1 gives ACTIVE, 0 gives INACTIVE, and any other value, such as 2 or
            // -1, gives UNKNOWN.
            switch (dp.getValue().intValue()) {
                case 1: {
                    ss.setStatus(ModelCenterServiceStatus.ACTIVE.toString());
                    break;
                }
                case 0: {
                    ss.setStatus(ModelCenterServiceStatus.INACTIVE.toString());
                    break;
                }
                default: {
                    ss.setStatus(ModelCenterServiceStatus.UNKNOWN.toString());
                }
            }
            // Linear search over the inventories gathered so far. For example, datapoints for
            // uuids A, B, A give two inventories, and A holds two statuses; the work grows with
            // datapoints times model centers.
            Optional<ModelCenterServiceInventory> inv = services.stream().filter(s -> s.getUuid().equals(mcUuid)).findAny();
            // The first datapoint seen for a uuid creates its inventory holding that status; later
            // datapoints for the same uuid append to it.
            if (!inv.isPresent()) {
                ModelCenterServiceInventory mcService = new ModelCenterServiceInventory();
                mcService.setUuid(mcUuid);
                mcService.addServiceStatus(ss);
                services.add(mcService);
                continue;
            }
            inv.get().addServiceStatus(ss);
        }
        // Checking the trace level first avoids serializing the whole list to JSON when trace
        // logging is off.
        if (BentoBasedModelStorageBackend.logger.isTraceEnabled()) {
            BentoBasedModelStorageBackend.logger.trace(String.format("model center service status: %s", JSONObjectUtil.toJsonString(services)));
        }
        for (ModelCenterServiceInventory mcService : services) {
            // Each inventory is stored under its uuid, the same key that $5$1.run used when it
            // seeded the cache, so model centers with no datapoint keep their seeded entry.
            BentoBasedModelStorageBackend.serviceStatusCache.put(mcService.getUuid(), mcService);
            if (!BentoBasedModelStorageBackend.logger.isTraceEnabled()) continue;
            BentoBasedModelStorageBackend.logger.trace(String.format("model center service status cache: %s", JSONObjectUtil.toJsonString(mcService)));
        }
        // The flow advances only after every grouped inventory has been cached.
        self.trigger.next();
    }

    static final void success_aroundBody2(BentoBasedModelStorageBackend$5$1$1 self, List returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self, new BentoBasedModelStorageBackend$5$1$1$AjcClosure1(new Object[]{self, returnValue}));
    }

    static final void fail_aroundBody4(BentoBasedModelStorageBackend$5$1$1 self, ErrorCode errorCode) {
        // The failure is logged and the flow still advances, so a failed status query does not
        // halt the following steps.
        BentoBasedModelStorageBackend.logger.warn(String.format("failed to get model center service status, because %s", errorCode.toString()));
        self.trigger.next();
    }

    static final void fail_aroundBody6(BentoBasedModelStorageBackend$5$1$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self, new BentoBasedModelStorageBackend$5$1$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
