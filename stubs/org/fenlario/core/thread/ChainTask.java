/* Stand-in for the platform's chain task (threads): runs in the queue of its sync signature until it calls chain.next(). */
package org.fenlario.core.thread;

import org.fenlario.header.core.AbstractCompletion;
import org.fenlario.header.core.AsyncBackup;

public abstract class ChainTask extends AbstractCompletion {
    public ChainTask(AsyncBackup one, AsyncBackup... others) {
        super(one, others);
    }

    public abstract String getSyncSignature();

    public abstract String getName();

    public abstract void run(SyncTaskChain chain);

    /** How many tasks of one signature may run at the same time. */
    public int getSyncLevel() {
        return 1;
    }
}
