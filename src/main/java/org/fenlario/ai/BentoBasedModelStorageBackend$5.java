/*
 * Shared flow that registers two steps, $5$1 and then $5$2, the latter refreshing ZdfsService
 * values of cached service inventories.
 */
package org.fenlario.ai;

import org.fenlario.core.workflow.ShareFlow;

class BentoBasedModelStorageBackend$5 extends ShareFlow {
    final BentoBasedModelStorageBackend outer;

    BentoBasedModelStorageBackend$5(BentoBasedModelStorageBackend self) {
        this.outer = self;
    }

    public void setup() {
        flow(new BentoBasedModelStorageBackend$5$1(this));
        flow(new BentoBasedModelStorageBackend$5$2(this));
    }
}
