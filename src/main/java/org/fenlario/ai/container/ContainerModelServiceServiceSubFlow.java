/*
 * One workflow step that creates a Kubernetes service for a model service and deletes it again on
 * rollback. All inputs are fixed at construction: the service spec, namespace, port, the request
 * holding the session, the service name and two data-map keys. run sends a create message over the
 * backend bus with a $2$1 callback, which writes the results under the two keys and advances the
 * flow. rollback sends a delete message by name and namespace with a $2$2 callback, which always
 * continues the rollback.
 */
package org.fenlario.ai.container;

import io.kubernetes.client.openapi.models.V1Service;

import java.util.Map;

import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.ModelService;
import org.fenlario.container.message.CreateKubernetesServiceMsg;
import org.fenlario.container.message.DeleteKubernetesServiceMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;

            class ContainerModelServiceServiceSubFlow implements Flow {
                final ContainerModelServiceBackend backend;
                /**
                 * string1 is the namespace, string4 the service name, and string5 and string6 the
                 * data-map keys for the YAML and the URL, in that order; swapping them misplaces
                 * results without any error.
                 */
                ContainerModelServiceServiceSubFlow(ContainerModelServiceBackend backend, V1Service v1Service0,String string1,Integer integer2,ModelService msg3,String string4,String string5,String string6) {
                    this.backend = backend;
                    
                    
                    this.v1Service = v1Service0;
                    this.nameSpace = string1;
                    this.port = integer2;
                    this.msg = msg3;
                    this.serviceName = string4;
                    this.dataServiceToken = string5;
                    this.dataUrlToken = string6;
                }
                
                
                private final V1Service v1Service;
                private final String nameSpace;
                private final Integer port;
                private final ModelService msg;
                private final String serviceName;
                private final String dataServiceToken;
                private final String dataUrlToken;

                @Override
                public void run(FlowTrigger trigger, Map data) {
                    // deploy kubernetes service
                    CreateKubernetesServiceMsg createKubernetesServiceMsg = new CreateKubernetesServiceMsg();
                    createKubernetesServiceMsg.setService(v1Service);
                    createKubernetesServiceMsg.setNamespace(nameSpace);
                    createKubernetesServiceMsg.setPretty("false");
                    // The port travels as text: 8080 becomes "8080", and a null port becomes the
                    // string "null" because String.valueOf receives an Integer object.
                    createKubernetesServiceMsg.setPort(String.valueOf(port));
                    // The account id comes from the request session, so the service is created for
                    // the caller's account.
                    createKubernetesServiceMsg.setAccountUuid(msg.getSession().getAccountUuid());

                    // The bus target is set from the "container" service id and the simple name of
                    // AbstractAPIDeployModelServiceMsg before send, so the message carries its
                    // destination.
                    backend.bus.makeTargetServiceIdByResourceUuid(createKubernetesServiceMsg, "container", AbstractAPIDeployModelServiceMsg.class.getSimpleName());
                    // The flow trigger is passed as both the backup argument and the trigger; data
                    // and the two keys let the callback publish its results.
                    backend.bus.send(createKubernetesServiceMsg,
                            new ContainerModelServiceBackend$2$1(this, trigger, new AsyncBackup[0], trigger, data,
                                    dataServiceToken, dataUrlToken));
                }

                @Override
                public void rollback(FlowRollback trigger, Map data) {
                    DeleteKubernetesServiceMsg deleteKubernetesServiceMsg = new DeleteKubernetesServiceMsg();
                    // Deletion finds the service only by serviceName and nameSpace; v1Service is
                    // not used here, so serviceName has to match the created service.
                    deleteKubernetesServiceMsg.setServiceName(serviceName);
                    deleteKubernetesServiceMsg.setNamespace(nameSpace);
                    deleteKubernetesServiceMsg.setAccountUuid(msg.getSession().getAccountUuid());

                    backend.bus.makeTargetServiceIdByResourceUuid(deleteKubernetesServiceMsg, "container", AbstractAPIDeployModelServiceMsg.class.getSimpleName());
                    // The outcome is left to $2$2, which continues the rollback whether or not the
                    // delete succeeded.
                    backend.bus.send(deleteKubernetesServiceMsg,
                            new ContainerModelServiceBackend$2$2(this, trigger, new AsyncBackup[0], trigger));
                }
            }
