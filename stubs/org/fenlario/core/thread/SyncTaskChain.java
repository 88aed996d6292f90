/* Stand-in for the platform's handle of a running chain task (threads): next() frees its place in the queue. */
package org.fenlario.core.thread;

import org.fenlario.header.core.AsyncBackup;

public interface SyncTaskChain extends AsyncBackup {
    void next();
}
