/*
 * Completion that answers a ModelCenterPingMsg with the ModelCenterPingReply prepared for it. Both
 * success and fail first run the thread-context before advice. They then go through the
 * async-backup around advice, whose closure leads to the single-call around advice, whose closure
 * finally runs the body that replies on the bus. On failure the error code is set on the same
 * reply object before it is sent. The message and the reply are fixed at construction and read by
 * the innermost bodies.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.ModelCenterPingMsg;
import org.fenlario.ai.message.ModelCenterPingReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$3 extends Completion {
    final AIModelManagerImpl manager;
    private final ModelCenterPingMsg msg;
    private final ModelCenterPingReply reply;

    AIModelManagerImpl$3(AIModelManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups,
            ModelCenterPingMsg msg, ModelCenterPingReply reply) {
        super(backup, backups);
        this.manager = manager;
        this.msg = msg;
        this.reply = reply;
        // Runs the thread-context aspect's after advice on the new object; the
        // SetThreadContextAspect before advice at the start of success and fail is the other half
        // of this pairing.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        // woven advice chain: thread context, async backup, then single-call guard
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[1];
        args[0] = this;
        // The async-backup around advice receives AjcClosure3, which calls success_aroundBody2, so
        // the reply is sent only if this advice proceeds into its closure.
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new AIModelManagerImpl$3$AjcClosure3(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new AIModelManagerImpl$3$AjcClosure7(args));
    }

    static final void success_aroundBody0(AIModelManagerImpl$3 self) {
        // Innermost success body: the reply goes back for the original message unchanged.
        self.manager.bus.reply(self.msg, self.reply);
    }

    static final void success_aroundBody2(AIModelManagerImpl$3 self) {
        // Middle layer: hands the real body, wrapped in AjcClosure1, to the single-call around
        // advice.
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[1];
        args[0] = self;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
                new AIModelManagerImpl$3$AjcClosure1(args));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$3 self, ErrorCode errorCode) {
        // The error is placed on the reply before sending, so the receiver gets a failed reply
        // instead of a successful one.
        self.reply.setError(errorCode);
        self.manager.bus.reply(self.msg, self.reply);
    }

    static final void fail_aroundBody6(AIModelManagerImpl$3 self, ErrorCode errorCode) {
        // Failure twin of success_aroundBody2: the error code travels inside the closure's state
        // to fail_aroundBody4.
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = self;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
                new AIModelManagerImpl$3$AjcClosure5(args));
    }
}
