/*
 * Runs when the task-cancel flow finishes without error. It deletes the evaluation task's database
 * row and then reports success to the caller's completion. The body is reached through the
 * thread-context before advice and `AsyncBackupAspect` around advice, like the other callbacks
 * here.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class AIModelManagerImpl$53 extends FlowDoneHandler {
        final AIModelManagerImpl outer;
        private final ModelEvaluationTaskVO task;
        /**
         * Caller's completion; this handler ends it with `success()`, and the error handler in
         * `AIModelManagerImpl$54` ends it with `fail()`.
         */
        private final Completion completion;

        AIModelManagerImpl$53(final AIModelManagerImpl outer, final AsyncBackup __ref, final AsyncBackup[] refs,
                final ModelEvaluationTaskVO task, final Completion completion) {
            super(__ref, refs);
            this.outer = outer;
            this.task = task;
            this.completion = completion;
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        }

        @Override
        public void handle(final Map data) {
            SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
            AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                    new AIModelManagerImpl$53$AjcClosure1(new Object[]{this, data}));
        }

        static final void handle_aroundBody0(final AIModelManagerImpl$53 self, final Map data) {
            // The row is removed before `success()` is called, so code reacting to success no
            // longer finds the task stored.
            self.outer.dbf.remove(self.task);
            self.completion.success();
        }
    }
