/* Stand-in for the platform's callback of an asynchronous JSON POST: the reply parsed into getReturnClass(), or an error. */
package org.fenlario.header.rest;

import org.fenlario.header.core.AbstractCompletion;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.errorcode.ErrorCode;

public abstract class JsonAsyncRESTCallback<T> extends AbstractCompletion {
    public JsonAsyncRESTCallback(AsyncBackup one, AsyncBackup... others) {
        super(one, others);
    }

    public abstract void fail(ErrorCode err);

    public abstract void success(T ret);

    public abstract Class<T> getReturnClass();
}
