/* Stand-in for the platform's DB layer: an SQLBatch whose scripts() return a value, handed back by execute(). */
package org.fenlario.core.db;

public abstract class SQLBatchWithReturn<T> extends SQLBatchBase {
    protected abstract T scripts();

    public T execute() {
        return transaction(this::scripts);
    }
}
