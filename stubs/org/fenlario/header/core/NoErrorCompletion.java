/* Stand-in for the platform's completion that cannot fail. */
package org.fenlario.header.core;

public abstract class NoErrorCompletion implements AsyncBackup {
    public NoErrorCompletion(AsyncBackup... backups) {
    }

    public abstract void done();
}
