/*
 * Marks a pending completion as successful when the workflow it is attached to finishes.
 * Construction stores the completion and registers the handler with the thread-context aspect.
 * handle restores the thread context and packs itself and the data map into a two-slot array. It
 * passes that array inside a $17$AjcClosure1 to the async-backup around advice, whose closure
 * calls handle_aroundBody0.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

                class ContainerModelServiceBackend$17 extends FlowDoneHandler {
                    final ContainerModelServiceBackend this$0;
                    
                    ContainerModelServiceBackend$17(ContainerModelServiceBackend this$0, AsyncBackup arg0, AsyncBackup[] arg1,Completion completion) {
                        super(arg0, arg1);
                        this.this$0 = this$0;
                        this.completion = completion;
                        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
                    }                    
                    
                    private final Completion completion;

                    public void handle(Map data) {
                        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
                        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
                        // Slot 0 is the handler and slot 1 the data map; $17$AjcClosure1 reads the
                        // map back from state index 1, so this order has to stay in step with it.
                        Object[] args = new Object[2];
                        args[0] = this;
                        args[1] = data;
                        // the actual work runs in handle_aroundBody0, wrapped by the AsyncBackup aspect
                        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                                new ContainerModelServiceBackend$17$AjcClosure1(args));
                    }

                    /**
                     * The data map is not read: success passes no result to the completion.
                     */
                    static final void handle_aroundBody0(ContainerModelServiceBackend$17 self, Map data) {
                        self.completion.success();
                    }
                }
