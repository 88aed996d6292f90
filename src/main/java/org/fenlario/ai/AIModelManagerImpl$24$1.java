package org.fenlario.ai;

import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.ai.message.DeployModelServiceReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

/**
 * Completion for a group deploy. Both paths reply to the message and then release the sync chain.
 */
class AIModelManagerImpl$24$1 extends Completion {
final AIModelManagerImpl$24 this$0;
private final DeployModelServiceMsg val$msg;
private final DeployModelServiceReply val$reply;
private final SyncTaskChain val$chain;

AIModelManagerImpl$24$1(AIModelManagerImpl$24 arg0, AsyncBackup $parent0, AsyncBackup[] $parent1, DeployModelServiceMsg val$msg, DeployModelServiceReply val$reply, SyncTaskChain val$chain) {
super($parent0, $parent1);
this.this$0 = arg0;
this.val$msg = val$msg;
this.val$reply = val$reply;
this.val$chain = val$chain;
HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
}

@Override
public void success() {
SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new org.fenlario.ai.AIModelManagerImpl$24$1$AjcClosure3(new Object[]{ this }) );
}

static final void success_aroundBody0(org.fenlario.ai.AIModelManagerImpl$24$1 ajc$this) {
// Replies before next() so the caller is answered before the next queued task for this group
// starts.
ajc$this.this$0.manager.bus.reply(ajc$this.val$msg, ajc$this.val$reply);
// Releases the sync queue; if it is skipped, every later task with the same signature waits
// forever.
ajc$this.val$chain.next();
}

static final void success_aroundBody2(org.fenlario.ai.AIModelManagerImpl$24$1 ajc$this) {
// Guards against the completion firing twice, which would reply twice and advance the chain twice.
CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(ajc$this, new org.fenlario.ai.AIModelManagerImpl$24$1$AjcClosure1(new Object[]{ ajc$this }) );
}

@Override
public void fail(ErrorCode code){
SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new org.fenlario.ai.AIModelManagerImpl$24$1$AjcClosure7(new Object[]{ this, code }) );
}

static final void fail_aroundBody4(org.fenlario.ai.AIModelManagerImpl$24$1 ajc$this, ErrorCode code) {
// The error is set before replying so the caller gets a failed reply rather than an empty success.
ajc$this.val$reply.setError(code);
ajc$this.this$0.manager.bus.reply(ajc$this.val$msg, ajc$this.val$reply);
ajc$this.val$chain.next();
}

static final void fail_aroundBody6(org.fenlario.ai.AIModelManagerImpl$24$1 ajc$this, ErrorCode code) {
CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(ajc$this, new org.fenlario.ai.AIModelManagerImpl$24$1$AjcClosure5(new Object[]{ ajc$this, code }) );
}
}
