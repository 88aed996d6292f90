/*
 * Completion that answers one DeleteInstanceNginxRuleMsg with a reply prepared in advance. success
 * sends that reply unchanged, while fail first sets the error on it. Each outcome passes through
 * SetThreadContextAspect's before advice and then two around layers before the bus reply:
 * AsyncBackupAspect on the outside and CompletionSingleCallAspect on the inside. The message and
 * reply are fixed at construction.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.DeleteInstanceNginxRuleMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$2 extends Completion {
    final AIModelManagerImpl aiModelManager;
    private final MessageReply reply;
    private final DeleteInstanceNginxRuleMsg msg;

    AIModelManagerImpl$2(AIModelManagerImpl aiModelManager, AsyncBackup backup, AsyncBackup[] backups, DeleteInstanceNginxRuleMsg msg, MessageReply reply) {
        super(backup, backups);
        this.aiModelManager = aiModelManager;
        this.msg = msg;
        this.reply = reply;
        // Registers with HasThreadContextAspect only after msg and reply are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        // Call chain: success, then AsyncBackup advice, then AjcClosure3, then
        // success_aroundBody2. From there it goes to single-call advice, then AjcClosure1, then
        // success_aroundBody0, which calls bus.reply.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$2$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        // Failure uses the same layering. AjcClosure7 leads to fail_aroundBody6, whose single-call
        // advice runs AjcClosure5 and then fail_aroundBody4.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$2$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(AIModelManagerImpl$2 aiModelManagerImpl$2){aiModelManagerImpl$2.aiModelManager.bus.reply(aiModelManagerImpl$2.msg,aiModelManagerImpl$2.reply);}

    static final void success_aroundBody2(AIModelManagerImpl$2 aiModelManagerImpl$2){CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(aiModelManagerImpl$2,new AIModelManagerImpl$2$AjcClosure1(new Object[]{aiModelManagerImpl$2}));}

    /**
     * The error is written into the held reply before it is sent, so the requester sees the
     * failure on that same reply object.
     */
    static final void fail_aroundBody4(AIModelManagerImpl$2 aiModelManagerImpl$2,ErrorCode errorCode){aiModelManagerImpl$2.reply.setError(errorCode);aiModelManagerImpl$2.aiModelManager.bus.reply(aiModelManagerImpl$2.msg,aiModelManagerImpl$2.reply);}

    static final void fail_aroundBody6(AIModelManagerImpl$2 aiModelManagerImpl$2,ErrorCode errorCode){CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(aiModelManagerImpl$2,new AIModelManagerImpl$2$AjcClosure5(new Object[]{aiModelManagerImpl$2,errorCode}));}
}
