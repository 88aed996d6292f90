/*
 * Completion for an update-model-service task: it records either the updated ModelServiceInventory
 * or the ErrorCode on the APIUpdateModelServiceEvent, publishes that event on the manager's bus,
 * and then calls next() on the SyncTaskChain. A call to success or fail passes through
 * SetThreadContextAspect, then through AsyncBackupAspect with closure 3 or 7. Those closures'
 * target methods wrap the body in CompletionSingleCallAspect, via closure 1 or 5, before the body
 * runs.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.message.APIUpdateModelServiceEvent;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$98$1 extends ReturnValueCompletion<ModelServiceInventory> {
  private final APIUpdateModelServiceEvent event;
  
  /**
   * Chain of the task that created this completion; both outcomes call next() on it after
   * publishing.
   */
  private final SyncTaskChain chain;
  
  final AIModelManagerImpl$98 outer;
  
  AIModelManagerImpl$98$1(AIModelManagerImpl$98 task, AsyncBackup tag, AsyncBackup[] nextAsyncBackup, APIUpdateModelServiceEvent event, SyncTaskChain chain) {
    super(tag, nextAsyncBackup);
    this.outer = task;
    this.event = event;
    this.chain = chain;
    HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
  }
  
  public void success(ModelServiceInventory inventory) {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new AIModelManagerImpl$98$1$AjcClosure3(new Object[] { this, inventory }));
  }
  
  public void fail(ErrorCode errorCode) {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new AIModelManagerImpl$98$1$AjcClosure7(new Object[] { this, errorCode }));
  }

  // actual success body, reached through the aspect closures
  static final void success_aroundBody0(AIModelManagerImpl$98$1 self, ModelServiceInventory inventory) {
    self.event.setInventory(inventory);
    // outer.outer reaches the AIModelManagerImpl through the enclosing task, so the event goes out
    // on the manager's bus.
    self.outer.outer.bus.publish(self.event);
    // next() comes after the publish, so the event is out before the chain is advanced, whether
    // the update succeeds or fails.
    self.chain.next();
  }

  static final void success_aroundBody2(AIModelManagerImpl$98$1 self, ModelServiceInventory inventory) {
    CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self, new AIModelManagerImpl$98$1$AjcClosure1(new Object[] { self, inventory }));
  }

  // actual fail body, reached through the aspect closures
  static final void fail_aroundBody4(AIModelManagerImpl$98$1 self, ErrorCode errorCode) {
    self.event.setError(errorCode);
    self.outer.outer.bus.publish(self.event);
    // Same order as the success path: set the error, publish the event, then advance the chain.
    self.chain.next();
  }

  static final void fail_aroundBody6(AIModelManagerImpl$98$1 self, ErrorCode errorCode) {
    CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self, new AIModelManagerImpl$98$1$AjcClosure5(new Object[] { self, errorCode }));
  }
}
