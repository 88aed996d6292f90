/*
 * Completion for the nginx-rule deletion call made while the setup flow is rolled back. Success
 * and failure end the same way: the rollback is continued, so a failed delete is logged at debug
 * level and never stops the rest of the rollback. Each callback runs thread-context setup, then
 * the backup aspect's around advice, then the single-call aspect's around advice. Each layer wraps
 * the next static body in a closure.
 */
package org.fenlario.ai;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$31$2 extends Completion {

    final AIModelManagerImpl$31 flow;
    /**
     * Rollback handle of the flow being undone; the same object is also passed to the superclass
     * as the async backup.
     */
    private final FlowRollback trigger;

    AIModelManagerImpl$31$2(AIModelManagerImpl$31 owner, AsyncBackup backup, AsyncBackup[] backups, FlowRollback rollback) {
        super(backup, backups);
        flow = owner;
        trigger = rollback;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[1];
        os[0] = this;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new AIModelManagerImpl$31$2$AjcClosure3(os));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = this;
        os[1] = errorCode;
        // The error code goes in slot 1 so that AjcClosure7 and then AjcClosure5 can pass it down
        // to fail_aroundBody4.
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new AIModelManagerImpl$31$2$AjcClosure7(os));
    }

    // bodies below are invoked through the AjcClosure classes
    static final void success_aroundBody0(AIModelManagerImpl$31$2 self) {
        self.trigger.rollback();
    }

    /**
     * Second success layer: it wraps success_aroundBody0 in AjcClosure1 so that it runs under the
     * single-call aspect's around advice.
     */
    static final void success_aroundBody2(AIModelManagerImpl$31$2 self) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] os = new Object[1];
        os[0] = self;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
                new AIModelManagerImpl$31$2$AjcClosure1(os));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$31$2 self, ErrorCode errorCode) {
        // The failure is logged and swallowed; the next line continues the rollback exactly as the
        // success path does.
        AIModelManagerImpl.logger.debug(String.format("fail to delete nginx when rollback because of: %s", errorCode.toString()));
        self.trigger.rollback();
    }

    static final void fail_aroundBody6(AIModelManagerImpl$31$2 self, ErrorCode errorCode) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] os = new Object[2];
        os[0] = self;
        os[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
                new AIModelManagerImpl$31$2$AjcClosure5(os));
    }
}
