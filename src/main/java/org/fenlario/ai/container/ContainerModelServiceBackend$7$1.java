/*
 * Handles the reply to the delete-deployment message sent by
 * ContainerModelServiceDeleteDeploymentSubFlow. On success it stores the reply's native host UUIDs
 * in the shared flow data map under the token key, where
 * ContainerModelServiceDeleteContainerEndpointSubFlow reads them, and then advances the flow. On
 * failure it fails the flow with the reply's error. run passes the reply to runBody through
 * AsyncBackupAspect's around advice, after the thread context has been set.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.fenlario.container.message.DeleteDeploymentReply;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ContainerModelServiceBackend$7$1 extends CloudBusCallBack {
    final ContainerModelServiceDeleteDeploymentSubFlow flow;
    private final FlowTrigger trigger;
    private final Map data;
    private final String nativeHostUuidsToken;

    ContainerModelServiceBackend$7$1(ContainerModelServiceDeleteDeploymentSubFlow o, AsyncBackup backup,
            AsyncBackup[] backups, FlowTrigger trigger, Map map, String s) {
        super(backup, backups);
        this.flow = o;
        this.trigger = trigger;
        this.data = map;
        this.nativeHostUuidsToken = s;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        // The thread context captured when the callback was built is restored here, before the
        // body runs.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new ContainerModelServiceBackend$7$1$AjcClosure1(new Object[] { this, reply }));
    }

    static final void runBody(ContainerModelServiceBackend$7$1 self, MessageReply reply) {
        if (reply.isSuccess()) {
            Map resultData = self.data;
            String token = self.nativeHostUuidsToken;
            DeleteDeploymentReply r = (DeleteDeploymentReply) reply;
            // The endpoint sub-flow reads this key from the same data map. If its token differs,
            // its skip check sees null and that step does not run.
            resultData.put(token, r.getNativeHostUuids());
            self.trigger.next();
        } else {
            // The message is built from the error's string form, and next is never reached on this
            // path.
            self.trigger.fail(Platform.operr("fail to delete kubernetes deploy, because %s",
                    new Object[] { reply.getError().toString() }));
        }

    }
}
