/*
 * Handles the reply to a Kubernetes service-creation request sent by
 * ContainerModelServiceStorageServiceSubFlow, then advances or fails that step. run restores the
 * thread context and hands run_aroundBody0 to the async-backup around advice through a closure. On
 * success, the service YAML and its URL are stored in the shared flow data map under the keys
 * dataStorageServiceToken and internalUrlToken.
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

            class ContainerModelServiceBackend$3$1 extends CloudBusCallBack {
                final ContainerModelServiceStorageServiceSubFlow outer;
                /**
                 * The flow supplies its trigger both as the backup argument and as the trigger to
                 * advance. out is kept so the backend can convert the service to YAML.
                 */
                ContainerModelServiceBackend$3$1(ContainerModelServiceStorageServiceSubFlow out, AsyncBackup arg0, AsyncBackup[] arg1,FlowTrigger flowTrigger0,Map map1,String string2,String string3) {
                    super(arg0, arg1);
                    
                    this.outer = out;
                    
                    
                    this.trigger = flowTrigger0;
                    this.data = map1;
                    this.dataStorageServiceToken = string2;
                    this.internalUrlToken = string3;
                    HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
                    
                }                    
                
                private final FlowTrigger trigger;
                private final Map data;
                private final String dataStorageServiceToken;
                private final String internalUrlToken;
                
                public void run(MessageReply reply) {
                    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
                    AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
                    Object[] args = new Object[2];
                    args[0] = this;
                    // The reply must stay in slot 1, because the closure reads state index 1.
                    args[1] = reply;
                    // the actual work runs in run_aroundBody0, wrapped by the AsyncBackup aspect
                    aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                            new ContainerModelServiceBackend$3$1$AjcClosure1(args));
                }

                static final void run_aroundBody0(ContainerModelServiceBackend$3$1 self, MessageReply reply) {
                    // On a failed bus reply the step fails with the remote error and the data map
                    // is left untouched.
                    if (!reply.isSuccess()) {
                        self.trigger.fail(reply.getError());
                        return;
                    }

                    CreateKubernetesServiceReply createReply = reply.castReply();
                    V1Service createdService = createReply.getService();

                    // A null or empty URL fails the step: "" has length 0, so it ends in an
                    // operation error even though the service was created.
                    if (createReply.getUrl() == null || (createReply.getUrl() != null && createReply.getUrl().length() == 0)) {
                        self.trigger.fail(Platform.operr("fail to get service url, " +
                                "may be service ip is null, please check kubernets network"));
                        return;
                    }

                    // The YAML and the URL are stored before next(), so the next flow step can
                    // read them under these two keys.
                    self.data.put(self.dataStorageServiceToken, self.outer.backend.convertToYaml(createdService));
                    self.data.put(self.internalUrlToken, createReply.getUrl());
                    self.trigger.next();
                }
            }
