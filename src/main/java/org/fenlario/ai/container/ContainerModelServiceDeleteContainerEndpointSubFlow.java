/*
 * Flow step that looks up the container management endpoints of the native hosts listed in the
 * shared flow data and asks each endpoint to resynchronise. skip reads the host UUID list under
 * the token key and skips the step when the list is absent or empty. run maps hosts to distinct
 * endpoint UUIDs with one query and starts a While loop that sends one sync message per endpoint.
 * The flow is advanced at once, and any loop errors only reach the warning in
 * ContainerModelServiceBackend$9$1.
 */
package org.fenlario.ai.container;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.container.entity.NativeHostVO;
import org.fenlario.container.entity.NativeHostVO_;
import org.fenlario.container.message.SyncContainerManagementEndpointMsg;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.CollectionUtils;

class ContainerModelServiceDeleteContainerEndpointSubFlow extends NoRollbackFlow {
    String __name__ = "sync-container-resource-to-db";
    final ContainerModelServiceBackend backend;
    /**
     * Key into the flow data map under which the list of native host UUIDs is expected.
     */
    private final String nativeHostUuidsToken;
    /**
     * Static join point description, filled once by preClinit when the class loads and reused to
     * build each syncEndpoint join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        preClinit();
    }

    ContainerModelServiceDeleteContainerEndpointSubFlow(ContainerModelServiceBackend backend, String s) {
        super();
        this.backend = backend;
        this.nativeHostUuidsToken = s;
    }

    /**
     * Returning true keeps run from being called. A null list and an empty list both skip with a
     * warning, so run can assume a non-empty list.
     */
    public boolean skip(Map data) {
        if (data.get(nativeHostUuidsToken) == null) {
            ContainerModelServiceBackend.logger.warn("nativeHostUuids is null, skip update container resource in db");
            return true;
        } else {
            List<String> nativeHostUuids = (List<String>) data.get(nativeHostUuidsToken);
            if (CollectionUtils.isEmpty(nativeHostUuids)) {
                ContainerModelServiceBackend.logger.warn("nativeHostUuids is null, skip update container resource in db");
                return true;
            }
            return false;
        }
    }

    public void run(FlowTrigger trigger, Map data) {
        List<String> nativeHostUuids = (List<String>) data.get(nativeHostUuidsToken);

        // Selects endpointUuid from every NativeHostVO whose uuid is in the list, and hosts
        // missing from the database add nothing. For example, three hosts spread over two
        // endpoints yield three values, only two of them distinct.
        List<String> containerEndpointUuids = Q.New(NativeHostVO.class)
                .select(NativeHostVO_.endpointUuid)
                .in(ResourceVO_.uuid, nativeHostUuids)
                .listValues();

        // Even when no endpoint is found the step still advances, so a lookup miss never blocks
        // the flow.
        if (CollectionUtils.isEmpty(containerEndpointUuids)) {
            ContainerModelServiceBackend.logger.warn("containerEndpointUuids is null, skip update container resource in db");
            trigger.next();
            return;
        }

        // Duplicates are removed so an endpoint shared by several hosts is synced once. With hosts
        // h1 and h2 on endpoint e1 and h3 on e2, exactly two messages go out.
        Set<String> containerEndpointUuidSet = new HashSet<>(containerEndpointUuids);

        // endpoint syncs run in the background; the flow continues without waiting for them
        new While(containerEndpointUuidSet).each((containerEndpointUuid, completion) -> {
            syncEndpoint((String) containerEndpointUuid, completion);
        }).run(new ContainerModelServiceBackend$9$1(this, null));

        trigger.next();
    }

    private void syncEndpoint(String containerEndpointUuid, WhileCompletion wc) {
        // The join point names this sub-flow as target and the UUID and completion as arguments,
        // and it is handed to AsyncSafeAspect together with the closure.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, containerEndpointUuid, wc);
        AsyncSafeAspect.aspectOf()
                .ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                        new ContainerModelServiceBackend$9$AjcClosure1(new Object[] { this,
                                containerEndpointUuid, wc, point }),
                        point);
    }

    /**
     * The message is sent without a reply callback and the iteration is marked done at once. As a
     * result, whether the sync succeeds is never reported back to this loop.
     */
    static final void syncEndpointBody(ContainerModelServiceDeleteContainerEndpointSubFlow self, String containerEndpointUuid, WhileCompletion wc,
            JoinPoint point) {
        SyncContainerManagementEndpointMsg syncMsg = new SyncContainerManagementEndpointMsg();
        syncMsg.setUuid(containerEndpointUuid);
        // The target service id is derived from the endpoint UUID held in the message.
        self.backend.bus.makeTargetServiceIdByResourceUuid(syncMsg, "container", syncMsg.getUuid());
        self.backend.bus.send(syncMsg);
        wc.done();
    }

    /**
     * Builds the static join point description once per class load. It runs from the static
     * initializer, before any instance exists.
     */
    private static void preClinit() {
        Factory factory = new Factory("ContainerModelServiceBackend.java",
                ContainerModelServiceDeleteContainerEndpointSubFlow.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory
                .makeMethodSig("1002", "lambda$0",
                        "org.fenlario.ai.container.ContainerModelServiceDeleteContainerEndpointSubFlow", "java.lang.String:org.fenlario.header.core.WhileCompletion",
                        "containerEndpointUuid:wc", "", "void"),
                1019);
    }
}
