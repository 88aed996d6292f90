/*
 * Chain task that updates one model service. run() creates an APIUpdateModelServiceEvent tied to
 * the message id, then hands the message to the manager through access$26 together with an
 * AIModelManagerImpl$98$1 completion. That completion publishes the event and advances the chain.
 * A call to run() passes through SetThreadContextAspect, then AsyncBackupAspect, then
 * LogSafeAspect before the body runs.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIUpdateModelServiceEvent;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;

class AIModelManagerImpl$98 extends ChainTask {
  private final APIUpdateModelServiceMsg msg;
  
  final AIModelManagerImpl outer;
  
  AIModelManagerImpl$98(AIModelManagerImpl impl, AsyncBackup tag, AsyncBackup[] nextAsyncBackup, APIUpdateModelServiceMsg msg) {
    super(tag, nextAsyncBackup);
    this.outer = impl;
    this.msg = msg;
    // The finally block makes the PassMaskWordsAspect advice run even if the
    // HasThreadContextAspect advice throws.
    try {
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    } finally {
      PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
    } 
  }
  
  public void run(SyncTaskChain chain) {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this, new AIModelManagerImpl$98$AjcClosure3(new Object[] { this, chain }));
  }
  
  public String getSyncSignature() {
    // The signature and the name use one format keyed by the service uuid, e.g. uuid abc gives
    // update-model-service-abc, so updates to the same service share a signature.
    return String.format("update-model-service-%s", new Object[] { this.msg.getUuid() });
  }
  
  public String getName() {
    return String.format("update-model-service-%s", new Object[] { this.msg.getUuid() });
  }

  // actual task body, reached through the aspect closures
  static final void run_aroundBody0(AIModelManagerImpl$98 self, SyncTaskChain chain) {
    APIUpdateModelServiceEvent event = new APIUpdateModelServiceEvent(self.msg.getId());
    AIModelManagerImpl.access$26(self.outer, self.msg,
        new AIModelManagerImpl$98$1(self, chain, new AsyncBackup[] { self.msg }, event, chain));
  }

  static final void run_aroundBody2(AIModelManagerImpl$98 self, SyncTaskChain chain) {
    LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(self, new AIModelManagerImpl$98$AjcClosure1(new Object[] { self, chain }));
  }
}
