/*
 * Flow step that deletes a batch of kubernetes services. run walks the prepared
 * DeleteKubernetesServiceMsg list with a While loop and sends each message through
 * sendDeleteServiceMessage, which AsyncSafeAspect wraps before sendDeleteServiceMessageBody posts
 * it on the bus. Each reply is handled by ContainerModelServiceBackend$8$1, which records any
 * error and marks its iteration done. When all iterations are done,
 * ContainerModelServiceBackend$8$2 fails the flow if an error was recorded and advances it
 * otherwise. Unlike the endpoint step, this step waits for every reply.
 */
package org.fenlario.ai.container;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.container.message.DeleteKubernetesServiceMsg;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class ContainerModelServiceDeleteKubernetesServiceSubFlow extends NoRollbackFlow {
    String __name__ = "delete-kubernetes-services";
    final ContainerModelServiceBackend backend;
    /**
     * Raw list whose elements are cast to DeleteKubernetesServiceMsg when sent, so any other
     * element type fails with ClassCastException.
     */
    private final List deleteKubernetesServiceMsgs;
    /**
     * Static join point description, filled once by preClinit and reused for every
     * sendDeleteServiceMessage call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        preClinit();
    }

    ContainerModelServiceDeleteKubernetesServiceSubFlow(ContainerModelServiceBackend backend, List list) {
        super();
        this.backend = backend;
        this.deleteKubernetesServiceMsgs = list;
    }

    public void run(FlowTrigger trigger, Map data) {
        // The flow trigger is not called here. Only the final handler,
        // ContainerModelServiceBackend$8$2, advances or fails the flow.
        new While(this.deleteKubernetesServiceMsgs).each((deleteKubernetesServiceMsg, completion) -> {
            this.sendDeleteServiceMessage((DeleteKubernetesServiceMsg) deleteKubernetesServiceMsg, completion);
        }).run(new ContainerModelServiceBackend$8$2(this, trigger, new AsyncBackup[0], trigger));
    }

    private void sendDeleteServiceMessage(DeleteKubernetesServiceMsg deleteKubernetesServiceMsg, WhileCompletion wc) {
        // The join point names this sub-flow as target and the message and completion as
        // arguments, and it is handed to the advice with the closure.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, deleteKubernetesServiceMsg, wc);
        AsyncSafeAspect.aspectOf()
                .ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                        new ContainerModelServiceBackend$8$AjcClosure1(
                                new Object[] { this, deleteKubernetesServiceMsg, wc, point }),
                        point);
    }

    /**
     * The iteration is not marked done here. Its WhileCompletion is finished by the reply
     * callback, so the loop ends only after every reply has come back.
     */
    static final void sendDeleteServiceMessageBody(ContainerModelServiceDeleteKubernetesServiceSubFlow self,
            DeleteKubernetesServiceMsg deleteKubernetesServiceMsg, WhileCompletion wc, JoinPoint point) {
        self.backend.bus.send(deleteKubernetesServiceMsg,
                new ContainerModelServiceBackend$8$1(self, wc, new AsyncBackup[0], wc));
    }

    /**
     * Builds the static join point description once at class load, from the static initializer.
     */
    private static void preClinit() {
        Factory factory = new Factory("ContainerModelServiceBackend.java",
                ContainerModelServiceDeleteKubernetesServiceSubFlow.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory
                .makeMethodSig("1002", "lambda$0",
                        "org.fenlario.ai.container.ContainerModelServiceDeleteKubernetesServiceSubFlow", "org.fenlario.container.message.DeleteKubernetesServiceMsg:org.fenlario.header.core.WhileCompletion",
                        "deleteKubernetesServiceMsg:wc", "", "void"),
                963);
    }
}
