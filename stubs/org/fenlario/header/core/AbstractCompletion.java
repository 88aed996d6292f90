/* Stand-in for the platform's base of an asynchronous callback: it keeps the AsyncBackups it was made with, which the
 * platform's aspects fail when the callback's body throws. */
package org.fenlario.header.core;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCompletion implements AsyncBackup {
    private final List<AsyncBackup> backups = new ArrayList<>();

    protected AbstractCompletion(AsyncBackup one, AsyncBackup... others) {
        if (one != null) {
            backups.add(one);
        }
        for (AsyncBackup b : others == null ? new AsyncBackup[0] : others) {
            if (b != null) {
                backups.add(b);
            }
        }
    }

    public List<AsyncBackup> getBackups() {
        return backups;
    }
}
