/*
 * Final callback of a loop that fills instanceBundles. done passes through an async-backup around
 * advice. It then fails the outer ReturnValueCompletion with the whole error list if any cause was
 * collected, and otherwise succeeds with the bundle list.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$23 extends WhileDoneCompletion {
final AIModelManagerImpl outer;
private final ReturnValueCompletion completion;
private final List instanceBundles;

AIModelManagerImpl$23(AIModelManagerImpl arg0, AsyncBackup $parent0, AsyncBackup[] $parent1, ReturnValueCompletion completion, List instanceBundles) {
super($parent0, $parent1);
this.outer = arg0;
this.completion = completion;
this.instanceBundles = instanceBundles;
HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
}

public void done(ErrorCodeList errcodeList1) {
AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new org.fenlario.ai.AIModelManagerImpl$23$AjcClosure1(new Object[]{ this, errcodeList1 }) );
}

static final void done_aroundBody0(org.fenlario.ai.AIModelManagerImpl$23 self, ErrorCodeList errcodeList) {
// errcodeList and its causes are read without a null check. For example, two causes fail the
// completion with both causes, while zero causes succeed with whatever bundles were added,
// possibly none.
if (!errcodeList.getCauses().isEmpty()) {
self.completion.fail(errcodeList);
return;
}
self.completion.success(self.instanceBundles);
}
}
