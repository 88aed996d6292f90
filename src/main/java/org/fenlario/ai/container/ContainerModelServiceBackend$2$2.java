/*
 * Callback for the reply to a Kubernetes service deletion that ContainerModelServiceServiceSubFlow
 * issues while rolling back. run restores the thread context and wraps run_aroundBody0 in a
 * closure for the async-backup around advice. That method logs a failed deletion and then
 * continues the rollback in every case.
 */
package org.fenlario.ai.container;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;

                class ContainerModelServiceBackend$2$2 extends CloudBusCallBack {
                    final ContainerModelServiceServiceSubFlow outer;
                    ContainerModelServiceBackend$2$2(ContainerModelServiceServiceSubFlow out, AsyncBackup arg0, AsyncBackup[] arg1,FlowRollback flowRollback0) {
                        super(arg0, arg1);
                        
                        this.outer = out;
                        
                        
                        // Despite its name, trigger is a FlowRollback, so this callback can only
                        // continue the rollback; it cannot fail it.
                        this.trigger = flowRollback0;
                        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
                        
                    }                    
                    
                    private final FlowRollback trigger;

                    public void run(MessageReply reply) {
                        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
                        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
                        Object[] args = new Object[2];
                        args[0] = this;
                        // Slot 1 holds the reply, which the closure reads back from state index 1.
                        args[1] = reply;
                        // the actual work runs in run_aroundBody0, wrapped by the AsyncBackup aspect
                        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                                new ContainerModelServiceBackend$2$2$AjcClosure1(args));
                    }

                    static final void run_aroundBody0(ContainerModelServiceBackend$2$2 self, MessageReply reply) {
                        // A failed delete is only logged at info level, and the error does not
                        // stop the rollback.
                        if (!reply.isSuccess()) {
                            ContainerModelServiceBackend.logger.info(String.format("fail to delete kubernetes service when rollback, because %s", reply.getError().toString()));
                        }

                        // This call is reached on both outcomes, so the rollback chain always
                        // moves on to the previous step.
                        self.trigger.rollback();
                    }
                }
