/* Stand-in for the platform's sync task (threads): call() runs in the queue of its sync signature. */
package org.fenlario.core.thread;

import java.util.concurrent.Callable;

public interface SyncTask<T> extends Callable<T> {
    String getName();

    String getSyncSignature();

    int getSyncLevel();
}
