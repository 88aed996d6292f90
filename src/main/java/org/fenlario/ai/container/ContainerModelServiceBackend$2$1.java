/*
 * Handles the reply to a Kubernetes service-creation request sent by
 * ContainerModelServiceServiceSubFlow, then advances or fails that flow step. run restores the
 * thread context and wraps the real work, run_aroundBody0, in a closure for the async-backup
 * around advice. On success, the created service (as YAML) and its URL are written into the shared
 * flow data map. They go under the two key strings the flow supplied, so later steps can read
 * them.
 */
package org.fenlario.ai.container;

import io.kubernetes.client.openapi.models.V1Service;

import java.util.Map;

import org.fenlario.container.message.CreateKubernetesServiceReply;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

                class ContainerModelServiceBackend$2$1 extends CloudBusCallBack {
                    final ContainerModelServiceServiceSubFlow outer;
                    /**
                     * The flow passes its trigger twice, once as the backup argument and once as
                     * the trigger to advance. out gives access to the backend for the YAML
                     * conversion.
                     */
                    ContainerModelServiceBackend$2$1(ContainerModelServiceServiceSubFlow out, AsyncBackup arg0, AsyncBackup[] arg1,FlowTrigger flowTrigger0,Map map1,String string2,String string3) {
                        super(arg0, arg1);
                        
                        this.outer = out;
                        
                        
                        this.trigger = flowTrigger0;
                        this.data = map1;
                        this.dataServiceToken = string2;
                        this.dataUrlToken = string3;
                        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
                        
                    }                    
                    
                    private final FlowTrigger trigger;
                    private final Map data;
                    private final String dataServiceToken;
                    private final String dataUrlToken;
                    
                    public void run(MessageReply reply) {
                        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
                        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
                        // Slot 1 must hold the reply, because the closure reads it from state
                        // index 1.
                        Object[] args = new Object[2];
                        args[0] = this;
                        args[1] = reply;
                        // the actual work runs in run_aroundBody0, wrapped by the AsyncBackup aspect
                        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                                new ContainerModelServiceBackend$2$1$AjcClosure1(args));
                    }

                    static final void run_aroundBody0(ContainerModelServiceBackend$2$1 self, MessageReply reply) {
                        // A failed bus reply fails the whole step with the remote error, and
                        // nothing is written to the data map.
                        if (!reply.isSuccess()) {
                            self.trigger.fail(reply.getError());
                            return;
                        }

                        CreateKubernetesServiceReply createReply = reply.castReply();
                        V1Service createdService = createReply.getService();

                        // A created service without a usable URL still counts as a failure. A null
                        // URL fails the step, and so does an empty one: "" has length 0 and ends
                        // in an operation error.
                        if (createReply.getUrl() == null || (createReply.getUrl() != null && createReply.getUrl().length() == 0)) {
                            self.trigger.fail(Platform.operr("fail to get service url, may be service ip is null, please check kubernets network"));
                            return;
                        }

                        // Both entries are written before next(), so the following flow step
                        // already sees the YAML and the URL; dataServiceToken and dataUrlToken are
                        // the map keys.
                        self.data.put(self.dataServiceToken, self.outer.backend.convertToYaml(createdService));
                        self.data.put(self.dataUrlToken, createReply.getUrl());
                        self.trigger.next();
                    }
                }
