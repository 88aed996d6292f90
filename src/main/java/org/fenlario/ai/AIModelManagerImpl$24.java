/*
 * Chain task that deploys the model services named by a DeployModelServiceMsg. Its sync signature
 * and its name both come from modelServiceGroupSyncId applied to the message UUID, so tasks for
 * the same UUID share a signature. run sets thread context, then passes through async-backup and
 * log-safe around advice. Only after that does run_aroundBody0 create a fresh reply and call
 * doDeployModelServices with a $24$1 completion, which replies and advances the chain.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.ai.message.DeployModelServiceReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;

class AIModelManagerImpl$24 extends ChainTask {
final AIModelManagerImpl manager;
private final DeployModelServiceMsg msg;

AIModelManagerImpl$24(AIModelManagerImpl arg0, AsyncBackup $parent0, AsyncBackup[] $parent1, DeployModelServiceMsg msg) {
super($parent0, $parent1);
this.manager = arg0;
this.msg = msg;
// The finally block makes the pass-mask-words advice run even if the thread-context advice throws.
try {
			HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
		} finally {
			PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
		}
}

public void run(SyncTaskChain chain) {
SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this, new org.fenlario.ai.AIModelManagerImpl$24$AjcClosure3(new Object[]{ this, chain}) );
}

@Override
public String getSyncSignature() {
return manager.modelServiceGroupSyncId(msg.getUuid());
}

@Override
public String getName() {
return manager.modelServiceGroupSyncId(msg.getUuid());
}

static final void run_aroundBody0(org.fenlario.ai.AIModelManagerImpl$24 self, SyncTaskChain chain) {
final DeployModelServiceReply reply = new DeployModelServiceReply();
// The message and the chain are passed as the completion's AsyncBackup parents. The same reply
// object is shared with that completion so it can fill and send it.
self.manager.doDeployModelServices(self.msg, new org.fenlario.ai.AIModelManagerImpl$24$1(self, self.msg, new AsyncBackup[]{ chain } , self.msg, reply, chain));
}

static final void run_aroundBody2(org.fenlario.ai.AIModelManagerImpl$24 self, SyncTaskChain chain) {
LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(self, new org.fenlario.ai.AIModelManagerImpl$24$AjcClosure1(new Object[]{ self, chain }) );
}
}
