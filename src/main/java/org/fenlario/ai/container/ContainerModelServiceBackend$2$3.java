/*
 * Completion for a loop of asynchronous work that turns the collected errors into a flow decision;
 * unlike the bus callbacks, it registers no thread context.
 */
package org.fenlario.ai.container;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

                class ContainerModelServiceBackend$2$3 extends WhileDoneCompletion {
                    final ContainerModelServiceBackend$2 outer;
                    ContainerModelServiceBackend$2$3(ContainerModelServiceBackend$2 out, AsyncBackup arg0, AsyncBackup[] arg1,FlowTrigger flowTrigger0) {
                        super(arg0, arg1);
                        
                        this.outer = out;
                        
                        
                        this.trigger = flowTrigger0;
                        
                    }                    
                    
                    private final FlowTrigger trigger;

                    /**
                     * A single recorded cause is enough to fail the step, and the whole list is
                     * passed as the error; an empty cause list moves the flow on with next().
                     */
                    public void done(ErrorCodeList errorCodeList) {
                        if (!errorCodeList.getCauses().isEmpty()) {
                            trigger.fail(errorCodeList);
                            return;
                        }

                        trigger.next();
                    }
                }
