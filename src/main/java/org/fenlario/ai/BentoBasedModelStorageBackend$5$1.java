/*
 * Flow step that seeds serviceStatusCache with a fresh ModelCenterServiceInventory for every
 * ModelCenterVO uuid, then asks zWatchManager for the service status metric. It hands the reply to
 * $5$1$1, which fills the cache and calls trigger.next().
 */
package org.fenlario.ai;

import java.util.List;
import java.util.Map;

import javax.persistence.metamodel.SingularAttribute;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.message.ModelCenterServiceInventory;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.zwatch.api.GetMetricDataMsg;
import org.fenlario.zwatch.namespace.ModelCenterNamespace;

class BentoBasedModelStorageBackend$5$1 extends NoRollbackFlow {
    final BentoBasedModelStorageBackend$5 outer;

    BentoBasedModelStorageBackend$5$1(BentoBasedModelStorageBackend$5 outer) {
        this.outer = outer;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        List<String> mcUuids = Q.New(ModelCenterVO.class).select(new SingularAttribute[]{ResourceVO_.uuid}).listValues();
        // Seeding before the query gives every model center a cache entry even if no datapoint is
        // reported for it.
        mcUuids.forEach(v -> BentoBasedModelStorageBackend.serviceStatusCache.put(v, new ModelCenterServiceInventory(v)));
        String namespace = String.format("ZStack/%s", "ModelCenter");
        GetMetricDataMsg msg = new GetMetricDataMsg();
        msg.setNamespace(namespace);
        msg.setMetricName(ModelCenterNamespace.ServiceStatus.getName());
        msg.setOffsetAheadOfCurrentTime(1L);
        // The callback gets no parent backup and an empty parents array, and it owns
        // trigger.next(), so run returns before the flow advances.
        this.outer.outer.zWatchManager.getMetricData(msg, new BentoBasedModelStorageBackend$5$1$1(this, null, new AsyncBackup[0], trigger));
    }
}
