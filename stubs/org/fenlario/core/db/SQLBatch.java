/* Stand-in for the platform's DB layer: scripts() run in one transaction, which the DB calls made inside it join. */
package org.fenlario.core.db;

public abstract class SQLBatch extends SQLBatchBase {
    protected abstract void scripts();

    public void execute() {
        transaction(() -> {
            scripts();
            return null;
        });
    }
}
