/*
 * Runs when the task-cancel flow fails, and passes the flow's error code on to the caller's
 * completion. Unlike the done handler in `AIModelManagerImpl$53`, it leaves the evaluation task
 * row in place. Its body is reached through the thread-context before advice and
 * `AsyncBackupAspect` around advice.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$54 extends FlowErrorHandler {
        final AIModelManagerImpl outer;
        private final Completion completion;

        AIModelManagerImpl$54(final AIModelManagerImpl outer, final AsyncBackup __ref, final AsyncBackup[] refs,
                final Completion completion) {
            super(__ref, refs);
            this.outer = outer;
            this.completion = completion;
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        }

        @Override
        public void handle(final ErrorCode errCode, final Map data) {
            SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
            AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                    new AIModelManagerImpl$54$AjcClosure1(new Object[]{this, errCode, data}));
        }

        static final void handle_aroundBody0(final AIModelManagerImpl$54 self, final ErrorCode errCode, final Map data) {
            // The flow data map is ignored; only the error code reaches the caller.
            self.completion.fail(errCode);
        }
    }
