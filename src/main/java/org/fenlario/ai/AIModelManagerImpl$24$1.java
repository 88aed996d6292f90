/*
 * Completion given to doDeployModelServices for one DeployModelServiceMsg running inside a
 * SyncTaskChain. On both paths it replies to the original message on the enclosing task's manager
 * bus and then calls chain.next. On success the reply goes out unchanged; on failure the error is
 * set on it first. Each public callback sets thread context, then passes through async-backup and
 * single-call around advice before its body runs.
 */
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

class AIModelManagerImpl$24$1 extends Completion {
/**
 * Enclosing chain task, used only to reach its manager's bus.
 */
final AIModelManagerImpl$24 outer;
private final DeployModelServiceMsg msg;
/**
 * Created empty by the enclosing task; this completion writes to it only on failure, through
 * setError.
 */
private final DeployModelServiceReply reply;
private final SyncTaskChain chain;

AIModelManagerImpl$24$1(AIModelManagerImpl$24 arg0, AsyncBackup $parent0, AsyncBackup[] $parent1, DeployModelServiceMsg msg, DeployModelServiceReply reply, SyncTaskChain chain) {
super($parent0, $parent1);
this.outer = arg0;
this.msg = msg;
this.reply = reply;
this.chain = chain;
HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
}

@Override
public void success() {
SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new org.fenlario.ai.AIModelManagerImpl$24$1$AjcClosure3(new Object[]{ this }) );
}

static final void success_aroundBody0(org.fenlario.ai.AIModelManagerImpl$24$1 self) {
self.outer.manager.bus.reply(self.msg, self.reply);
// next is called after the reply on both paths, so the reply is sent before the chain moves on.
self.chain.next();
}

static final void success_aroundBody2(org.fenlario.ai.AIModelManagerImpl$24$1 self) {
CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new org.fenlario.ai.AIModelManagerImpl$24$1$AjcClosure1(new Object[]{ self }) );
}

@Override
public void fail(ErrorCode code){
SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new org.fenlario.ai.AIModelManagerImpl$24$1$AjcClosure7(new Object[]{ this, code }) );
}

static final void fail_aroundBody4(org.fenlario.ai.AIModelManagerImpl$24$1 self, ErrorCode code) {
// setError must come before reply so the error is carried in the reply that is sent.
self.reply.setError(code);
self.outer.manager.bus.reply(self.msg, self.reply);
self.chain.next();
}

static final void fail_aroundBody6(org.fenlario.ai.AIModelManagerImpl$24$1 self, ErrorCode code) {
// The single-call advice runs around AjcClosure5, which calls fail_aroundBody4.
CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new org.fenlario.ai.AIModelManagerImpl$24$1$AjcClosure5(new Object[]{ self, code }) );
}
}
