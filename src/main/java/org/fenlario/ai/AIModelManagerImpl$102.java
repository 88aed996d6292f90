/*
 * A completion that ends a model delete API call by publishing the APIDeleteModelEvent. On
 * failure, the error code is set on the event first, so the one event carries either the result or
 * the error.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIDeleteModelEvent;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$102 extends Completion {
    final AIModelManagerImpl outer;
    private final APIDeleteModelEvent event;

    AIModelManagerImpl$102(AIModelManagerImpl outer, AsyncBackup __subject__, AsyncBackup[] __inherited__, APIDeleteModelEvent event) {
        super(__subject__, __inherited__);
        this.outer = outer;
        this.event = event;
    }

    @Override
    public void success() {
        outer.bus.publish(event);
    }

    @Override
    public void fail(ErrorCode errorCode) {
        event.setError(errorCode);
        outer.bus.publish(event);
    }
}
