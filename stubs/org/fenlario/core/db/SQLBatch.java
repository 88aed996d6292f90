/* Stand-in for the platform's DB layer: scripts() run in one transaction, which the DB calls made inside it join.
 * @Configurable as the platform's, so the woven code's batches get their @Autowired fields. */
package org.fenlario.core.db;

import org.springframework.beans.factory.annotation.Configurable;

@Configurable
public abstract class SQLBatch extends SQLBatchBase {
    protected abstract void scripts();

    public void execute() {
        transaction(() -> {
            scripts();
            return null;
        });
    }
}
