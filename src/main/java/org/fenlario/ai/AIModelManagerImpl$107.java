/*
 * Completion for deleting a model service. On success it removes the ModelServiceVO row with the
 * message's uuid and then publishes the delete event. On failure it sets the error code on that
 * same event and publishes it, so the caller gets a reply on both paths.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelServiceVO_;
import org.fenlario.ai.message.APIDeleteModelServiceEvent;
import org.fenlario.ai.message.APIDeleteModelServiceMsg;
import org.fenlario.core.db.SQL;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$107 extends Completion {
    final AIModelManagerImpl manager;
    private final APIDeleteModelServiceMsg msg;
    private final APIDeleteModelServiceEvent event;

    AIModelManagerImpl$107(AIModelManagerImpl manager, AsyncBackup t, AsyncBackup[] ts, APIDeleteModelServiceMsg msg, APIDeleteModelServiceEvent event) {
        super(t, ts);
        this.manager = manager;
        this.msg = msg;
        this.event = event;
    }

    @Override
    public void success() {
        // The row is only deleted once the earlier work has reported success; on failure the
        // record stays.
        SQL.New(ModelServiceVO.class).eq(ModelServiceVO_.uuid, msg.getUuid()).delete();
        manager.bus.publish(event);
    }

    @Override
    public void fail(ErrorCode errorCode) {
        event.setError(errorCode);
        manager.bus.publish(event);
    }
}
