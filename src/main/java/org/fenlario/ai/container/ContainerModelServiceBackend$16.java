/*
 * Fails a pending completion when the workflow it is attached to reports an error. The constructor
 * stores the completion and registers the new handler with the thread-context aspect. handle then
 * restores the thread context and packs itself, the error code and the data map into an argument
 * array. It hands that array, inside a closure, to the async-backup around advice, which reaches
 * handle_aroundBody0 for the real work.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

                class ContainerModelServiceBackend$16 extends FlowErrorHandler {
                    final ContainerModelServiceBackend this$0;
                    
                    /**
                     * The completion is stored here because handle_aroundBody0 reads it when the
                     * error handler fires.
                     */
                    ContainerModelServiceBackend$16(ContainerModelServiceBackend this$0, AsyncBackup arg0, AsyncBackup[] arg1,Completion completion) {
                        super(arg0, arg1);
                        this.this$0 = this$0;
                        this.completion = completion;
                        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
                    }                    
                    
                    private final Completion completion;

                    public void handle(ErrorCode errCode, Map data) {
                        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
                        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
                        // Slot 0 holds the handler, slot 1 the error code and slot 2 the data map;
                        // this is the layout the closure is built from.
                        Object[] args = new Object[3];
                        args[0] = this;
                        args[1] = errCode;
                        args[2] = data;
                        // the actual work runs in handle_aroundBody0, wrapped by the AsyncBackup aspect
                        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                                new ContainerModelServiceBackend$16$AjcClosure1(args));
                    }

                    /**
                     * Only the error code is passed on to the completion; the data map is not read
                     * here.
                     */
                    static final void handle_aroundBody0(ContainerModelServiceBackend$16 self, ErrorCode errCode, Map data) {
                        self.completion.fail(errCode);
                    }
                }
