/*
 * Completes one step of a While loop that gathers model center service inventories into a list the
 * caller also holds. A success adds a non-null inventory to that list, and a failure records its
 * error code on the loop's WhileCompletion; in both cases the step is marked done so the loop can
 * move on. Each public callback first restores thread context, then runs inside the async-backup
 * aspect, which proceeds into a second layer wrapped by the single-call aspect, and only that
 * layer reaches the real body.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.message.ModelCenterServiceInventory;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$80 extends ReturnValueCompletion<ModelCenterServiceInventory> {
   final AIModelManagerImpl outer;
   /**
    * Loop-step handle; done must be called exactly once per step or the While never finishes.
    */
   private final WhileCompletion whileCompletion;
   /**
    * Shared with the creator, who reads it after the loop ends; this class only appends.
    */
   private final List inventories;

   AIModelManagerImpl$80(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, WhileCompletion whileCompletion, List inventories) {
      super(backup, backups);
      this.outer = impl;
      this.whileCompletion = whileCompletion;
      this.inventories = inventories;
      // Captures the current thread context into this completion when it is built, so the
      // callbacks can restore it later on another thread.
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   public void success(ModelCenterServiceInventory inventory) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] os = new Object[]{this, inventory};
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new AIModelManagerImpl$80$AjcClosure3(os));
   }

   public void fail(ErrorCode errorCode) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] os = new Object[]{this, errorCode};
      // The failure path chains fail to AjcClosure7, then fail_aroundBody6 to AjcClosure5, then
      // fail_aroundBody4, the body that actually records the error.
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new AIModelManagerImpl$80$AjcClosure7(os));
   }

   static final void success_aroundBody0(AIModelManagerImpl$80 completion, ModelCenterServiceInventory inventory) {
      // A null inventory is not added, but done is still called, so an empty result counts as a
      // finished step rather than stalling the loop.
      if (inventory == null) {
         completion.whileCompletion.done();
      } else {
         completion.inventories.add(inventory);
         completion.whileCompletion.done();
      }

   }

   static final void success_aroundBody2(AIModelManagerImpl$80 completion, ModelCenterServiceInventory inventory) {
      CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
      Object[] os = new Object[]{completion, inventory};
      aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(completion, new AIModelManagerImpl$80$AjcClosure1(os));
   }

   /**
    * The error is added before done so that it is already in the loop's error list when the final
    * WhileDoneCompletion sees all steps finished.
    */
   static final void fail_aroundBody4(AIModelManagerImpl$80 completion, ErrorCode errorCode) {
      completion.whileCompletion.addError(errorCode);
      completion.whileCompletion.done();
   }

   static final void fail_aroundBody6(AIModelManagerImpl$80 completion, ErrorCode errorCode) {
      CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
      Object[] os = new Object[]{completion, errorCode};
      aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(completion, new AIModelManagerImpl$80$AjcClosure5(os));
   }
}
