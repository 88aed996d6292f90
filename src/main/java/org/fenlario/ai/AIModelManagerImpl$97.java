/*
 * Handles the bus reply to an add-model-service request by filling in the APIAddModelServiceEvent
 * and publishing it on the manager's bus. run() applies SetThreadContextAspect's before-advice,
 * then passes a closure holding {this, reply} to AsyncBackupAspect's around-advice; that closure
 * calls run_aroundBody0, which holds the logic.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APIAddModelServiceEvent;
import org.fenlario.ai.message.AddModelServiceReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$97 extends CloudBusCallBack {
  private final APIAddModelServiceEvent event;
  
  final AIModelManagerImpl this$0;
  
  AIModelManagerImpl$97(AIModelManagerImpl impl, AsyncBackup tag, AsyncBackup[] nextAsyncBackup, APIAddModelServiceEvent event) {
    super(tag, nextAsyncBackup);
    this.this$0 = impl;
    this.event = event;
    HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
  }
  
  public void run(MessageReply reply) {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new AIModelManagerImpl$97$AjcClosure1(new Object[] { this, reply }));
  }

  // actual reply handling, reached through the aspect closure
  static final void run_aroundBody0(AIModelManagerImpl$97 self, MessageReply reply) {
    // On failure the event carries the reply's error and is published without an inventory; the
    // early return keeps the success cast from running.
    if (!reply.isSuccess()) {
      self.event.setError(reply.getError());
      self.this$0.bus.publish(self.event);
      return;
    }
    // This cast throws ClassCastException if a successful reply is not an AddModelServiceReply;
    // either branch publishes the event exactly once per call.
    AddModelServiceReply addReply = (AddModelServiceReply) reply.castReply();
    self.event.setInventory(addReply.getInventory());
    self.this$0.bus.publish(self.event);
  }
}
