/*
 * Per-instance completion used while a model service instance group is checked: it writes the
 * instance's status into a shared map and reports to the loop's WhileCompletion. Each outcome
 * passes through three layers in order. First the thread-context before advice runs, then the
 * async-backup around advice runs a closure that reaches the single-call around advice. Its
 * closure finally runs the body. On success that is success → AjcClosure3 → success_aroundBody2 →
 * AjcClosure1 → success_aroundBody0, and on failure fail → AjcClosure7 → fail_aroundBody6 →
 * AjcClosure5 → fail_aroundBody4.
 */
package org.fenlario.ai;

import java.util.concurrent.ConcurrentHashMap;

import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$ModelServiceInstanceGroupTracker$2 extends Completion {
        final AIModelManagerImpl.ModelServiceInstanceGroupTracker tracker;
        /**
         * Status map keyed by instance UUID; as a ConcurrentHashMap it throws NullPointerException
         * if the UUID is null.
         */
        private final ConcurrentHashMap instanceStatus;
        private final ModelServiceInstanceVO instance;
        /**
         * Loop completion that each outcome must signal with done, so the loop can count this
         * instance as finished.
         */
        private final WhileCompletion whileCompletion;

        AIModelManagerImpl$ModelServiceInstanceGroupTracker$2(AIModelManagerImpl.ModelServiceInstanceGroupTracker tracker, AsyncBackup parent, AsyncBackup[] asyncs, ConcurrentHashMap instanceStatus, ModelServiceInstanceVO instance, WhileCompletion whileCompletion){
            super(parent, asyncs);
            this.tracker=tracker;
            this.instanceStatus=instanceStatus;
            this.instance=instance;
            this.whileCompletion=whileCompletion;

            // Runs the thread-context aspect's after advice on the new completion, as at a
            // constructor join point.
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        }

        @Override
        public void success() {
          // Thread context is set before the backup advice, so both the advice and the body run in
          // it.
          SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
          AsyncBackupAspect.aspectOf().
            ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new AIModelManagerImpl$ModelServiceInstanceGroupTracker$2$AjcClosure3(new Object[]{this}));
        }

        @Override
        public void fail(ErrorCode errorCode) {
          // Same layering as success, with the failure-side advice methods.
          SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
          AsyncBackupAspect.aspectOf().
            ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new AIModelManagerImpl$ModelServiceInstanceGroupTracker$2$AjcClosure7(new Object[]{this, errorCode}));
        }

        final static void success_aroundBody0(AIModelManagerImpl$ModelServiceInstanceGroupTracker$2 self) {
            // A reachable instance is recorded as Running before done, so the status is in the map
            // by the time the loop may finish.
            self.instanceStatus.put(self.instance.getUuid(), ModelServiceInstanceGroupStatus.Running.toString());
            self.whileCompletion.done();
        }

        final static void success_aroundBody2(AIModelManagerImpl$ModelServiceInstanceGroupTracker$2 self) {
          // Second layer: the single-call advice decides whether the recording body runs for this
          // call.
          CompletionSingleCallAspect.aspectOf().
            ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new AIModelManagerImpl$ModelServiceInstanceGroupTracker$2$AjcClosure1(new Object[]{self}));
        }

        final static void fail_aroundBody4(AIModelManagerImpl$ModelServiceInstanceGroupTracker$2 self, ErrorCode errorCode) {
            // A failed check marks the instance Unknown rather than leaving it absent from the
            // map.
            self.instanceStatus.put(self.instance.getUuid(), ModelServiceInstanceGroupStatus.Unknown.toString());
            // The error is added before done so it is already held by the loop completion when
            // this instance is counted as finished.
            self.whileCompletion.addError(errorCode);
            self.whileCompletion.done();
        }

        final static void fail_aroundBody6(AIModelManagerImpl$ModelServiceInstanceGroupTracker$2 self, ErrorCode errorCode) {
          // Second layer on the failure path, matching the success side.
          CompletionSingleCallAspect.aspectOf().
            ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new AIModelManagerImpl$ModelServiceInstanceGroupTracker$2$AjcClosure5(new Object[]{self, errorCode}));
        }
    }
