/*
 * A completion that ends an API call to delete a model service by publishing its
 * APIDeleteModelServiceEvent. On success, the ModelServiceVO row with the message UUID is deleted
 * and then the event is published. On failure, the error is set on the event, which is published
 * without touching the database. Both success and fail apply the SetThreadContext before advice
 * and then the AsyncBackup around advice. That advice's closure calls a guarded method, which adds
 * the CompletionSingleCall around advice before the real work runs.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.message.APIDeleteModelServiceEvent;
import org.fenlario.ai.message.APIDeleteModelServiceMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.db.SQL;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vo.ResourceVO_;

class AIModelManagerImpl$100 extends Completion {
    final AIModelManagerImpl outer;
    private final APIDeleteModelServiceMsg msg;
    private final APIDeleteModelServiceEvent event;

    AIModelManagerImpl$100(AIModelManagerImpl outer, AsyncBackup __subject__, AsyncBackup[] __inherited__, APIDeleteModelServiceMsg msg, APIDeleteModelServiceEvent event) {
        super(__subject__, __inherited__);
        this.outer = outer;
        this.msg = msg;
        this.event = event;
        // The HasThreadContext after advice runs once the fields are set, so it sees a fully built
        // completion.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new org.fenlario.ai.AIModelManagerImpl$100$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(final ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new org.fenlario.ai.AIModelManagerImpl$100$AjcClosure7(new Object[]{this,errorCode}));
    }

    static final void deleteAndPublish(AIModelManagerImpl$100 $this) {
        // The delete happens before the publish, so the event goes out only after the delete call
        // has returned.
        SQL.New(ModelServiceVO.class).eq(ResourceVO_.uuid, $this.msg.getUuid()).delete();
        $this.outer.bus.publish($this.event);
    }

    /**
     * This is the success path between the AsyncBackup closure and deleteAndPublish: it passes the
     * work through the CompletionSingleCall around advice.
     */
    static final void successGuarded(AIModelManagerImpl$100 $this) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872($this, new org.fenlario.ai.AIModelManagerImpl$100$AjcClosure1(new Object[]{$this}));
    }

    /**
     * The error is set on the same event that success would publish, so subscribers always get one
     * event type and must check it for an error.
     */
    static final void publishError(AIModelManagerImpl$100 $this, final ErrorCode errorCode) {
        $this.event.setError(errorCode);
        $this.outer.bus.publish($this.event);
    }

    /**
     * This is the failure path between the AsyncBackup closure and publishError: it passes the
     * work and the error code through the CompletionSingleCall around advice.
     */
    static final void failGuarded(AIModelManagerImpl$100 $this, final ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7($this, new org.fenlario.ai.AIModelManagerImpl$100$AjcClosure5(new Object[]{$this,errorCode}));
    }
}
