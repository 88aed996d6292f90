/*
 * Flow step that refreshes the ZdfsService of the ModelCenterServiceInventory entries found in
 * serviceStatusCache. run takes the cache's key set and a While walks each key through lambda$0,
 * which runs under the AsyncSafeAspect around advice. Each item calls the backend's getZdfs and
 * ends its step through a $5$2$1 completion. Once the loop is done, $5$2$2 calls trigger.next.
 */
package org.fenlario.ai;

import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.ai.message.ModelCenterServiceInventory;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class BentoBasedModelStorageBackend$5$2 extends NoRollbackFlow {
    final BentoBasedModelStorageBackend$5 outer;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    BentoBasedModelStorageBackend$5$2(BentoBasedModelStorageBackend$5 self) {
        this.outer = self;
    }

    @Override
    public void run(final FlowTrigger trigger, Map data) {
        // keySet of asMap is backed by the cache, so an entry may be gone by the time its key is
        // handled; the null check in lambda$0_aroundBody0 covers that.
        final Set<String> mcs = BentoBasedModelStorageBackend.serviceStatusCache.asMap().keySet();
        new While<String>(mcs).each((mc, whileCompletion) -> lambda$0(mc, whileCompletion)).run(new BentoBasedModelStorageBackend$5$2$2(this, trigger, new AsyncBackup[0], trigger));
    }

    private void lambda$0(final String mc, final WhileCompletion whileCompletion) {
        // The join point records this flow plus the key and completion as arguments for the
        // AsyncSafeAspect advice.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, mc, whileCompletion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new BentoBasedModelStorageBackend$5$2$AjcClosure1(new Object[]{this, mc, whileCompletion, joinPoint}), joinPoint);
    }

    static final void lambda$0_aroundBody0(BentoBasedModelStorageBackend$5$2 self, final String mc, final WhileCompletion whileCompletion, JoinPoint joinPoint) {
        ModelCenterServiceInventory mcService = BentoBasedModelStorageBackend.serviceStatusCache.getIfPresent(mc);
        // Key no longer in the cache: end this item's step at once without calling getZdfs.
        if (mcService == null) {
            whileCompletion.done();
            return;
        }

        // self.outer.outer is the enclosing BentoBasedModelStorageBackend; the per-item completion
        // serves as backup and is ended by $5$2$1.
        self.outer.outer.getZdfs(mcService.getUuid(), new BentoBasedModelStorageBackend$5$2$1(self, whileCompletion, new AsyncBackup[0], mcService, whileCompletion));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BentoBasedModelStorageBackend.java", BentoBasedModelStorageBackend$5$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$0", "org.fenlario.ai.BentoBasedModelStorageBackend$5$2",
                "java.lang.String:org.fenlario.header.core.WhileCompletion", "mc:whileCompletion", "", "void"), 432);
    }
}
