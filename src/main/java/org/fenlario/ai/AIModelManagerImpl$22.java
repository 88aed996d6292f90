/*
 * Handles the result of one model service instance step inside a loop run by a WhileCompletion. On
 * success it deletes the instance's database row by UUID, appends a ModelInstanceBundle with that
 * UUID and internal URL to the shared instanceBundles list, and calls done on the loop. On failure
 * it adds the error to the loop and calls allDone. Each public callback sets thread context first,
 * then passes through an async-backup around advice and then a single-call around advice before
 * its body runs.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$22 extends Completion {
final AIModelManagerImpl outer;
private final ModelServiceInstanceVO ivo;
/**
 * Raw list owned by the creator of this completion; success only appends to it and never reads or
 * clears it.
 */
private final List instanceBundles;
private final WhileCompletion whileCompletion;

AIModelManagerImpl$22(AIModelManagerImpl arg0, AsyncBackup $parent0, AsyncBackup[] $parent1, ModelServiceInstanceVO ivo, List instanceBundles, WhileCompletion whileCompletion) {
super($parent0, $parent1);
this.outer = arg0;
this.ivo = ivo;
this.instanceBundles = instanceBundles;
this.whileCompletion = whileCompletion;
HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
}

@Override
public void success() {
SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
// The call path is AjcClosure3, then success_aroundBody2, then the single-call advice, then
// AjcClosure1, and finally success_aroundBody0.
AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new org.fenlario.ai.AIModelManagerImpl$22$AjcClosure3(new Object[]{ this }) );
}

static final void success_aroundBody0(org.fenlario.ai.AIModelManagerImpl$22 self) {
// The row is removed before the bundle is added, so each bundle in the list refers to an instance
// whose row delete has already been requested.
self.outer.dbf.removeByPrimaryKey(self.ivo.getUuid(), ModelServiceInstanceVO.class);
AIModelManagerImpl.ModelInstanceBundle b = new AIModelManagerImpl.ModelInstanceBundle();
b.setInstanceUuid(self.ivo.getUuid());
b.setInternalUrl(self.ivo.getInternalUrl());
self.instanceBundles.add(b);
// done is called only after the bundle is added, so the loop sees the list already updated for
// this instance.
self.whileCompletion.done();
}

static final void success_aroundBody2(org.fenlario.ai.AIModelManagerImpl$22 self) {
CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new org.fenlario.ai.AIModelManagerImpl$22$AjcClosure1(new Object[]{ self }) );
}

@Override
public void fail(ErrorCode code){
SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new org.fenlario.ai.AIModelManagerImpl$22$AjcClosure7(new Object[]{ this, code }) );
}

static final void fail_aroundBody4(org.fenlario.ai.AIModelManagerImpl$22 self, ErrorCode code) {
self.whileCompletion.addError(code);
// The error is added before allDone, whereas success calls done and adds nothing to the error
// list.
self.whileCompletion.allDone();
}

static final void fail_aroundBody6(org.fenlario.ai.AIModelManagerImpl$22 self, ErrorCode code) {
// The single-call advice runs around AjcClosure5, which in turn calls fail_aroundBody4.
CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new org.fenlario.ai.AIModelManagerImpl$22$AjcClosure5(new Object[]{ self, code }) );
}
}
