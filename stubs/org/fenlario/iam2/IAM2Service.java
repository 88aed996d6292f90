/* Stand-in for the IAM2 service "iam2" on the bus (a Spring bean): a project is its row linking it to its account
 * (IAM2ProjectAccountRefVO). Creating one runs every IAM2ProjectExtensionPoint's afterCreate; expunging one runs
 * their beforeExpungeProject one after another, then deletes the project's rows; a failing hook stops it with its error. */
package org.fenlario.iam2;

import java.util.Iterator;
import java.util.function.Supplier;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.Message;
import org.fenlario.iam2.api.APICreateIAM2ProjectEvent;
import org.fenlario.iam2.api.APICreateIAM2ProjectMsg;
import org.fenlario.iam2.api.APIExpungeIAM2ProjectMsg;
import org.fenlario.iam2.entity.IAM2ProjectAccountRefVO;
import org.fenlario.iam2.entity.IAM2ProjectAccountRefVO_;
import org.fenlario.iam2.entity.IAM2ProjectInventory;
import org.springframework.beans.factory.annotation.Autowired;

public class IAM2Service extends AbstractService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private PluginRegistry pluginRgty;

    private interface Hook {
        void run(IAM2ProjectExtensionPoint ext, IAM2ProjectInventory project, Completion completion);
    }

    @Override
    public String getId() {
        return bus.makeLocalServiceId("iam2");
    }

    @Override
    public void handleMessage(Message msg) {
        IAM2ProjectInventory project = new IAM2ProjectInventory();
        if (msg instanceof APICreateIAM2ProjectMsg) {
            String account = ((APICreateIAM2ProjectMsg) msg).getLinkedAccountUuid();
            project.setUuid(Platform.getUuid());
            project.setLinkedAccountUuid(account == null ? Platform.getUuid() : account);
            IAM2ProjectAccountRefVO ref = new IAM2ProjectAccountRefVO();
            ref.setProjectUuid(project.getUuid());
            ref.setAccountUuid(project.getLinkedAccountUuid());
            dbf.persist(ref);
            runHooks(msg, project, IAM2ProjectExtensionPoint::afterCreate, () -> new APICreateIAM2ProjectEvent(msg.getId(), project));
        } else if (msg instanceof APIExpungeIAM2ProjectMsg) {
            project.setUuid(((APIExpungeIAM2ProjectMsg) msg).getUuid());
            project.setLinkedAccountUuid(Q.New(IAM2ProjectAccountRefVO.class).eq(IAM2ProjectAccountRefVO_.projectUuid, project.getUuid())
                    .select(IAM2ProjectAccountRefVO_.accountUuid).findValue());
            if (project.getLinkedAccountUuid() == null) {
                publish(msg, Platform.operr("no IAM2 project[uuid:%s]", project.getUuid()));
                return;
            }
            runHooks(msg, project, IAM2ProjectExtensionPoint::beforeExpungeProject, () -> {
                SQL.New(IAM2ProjectAccountRefVO.class).eq(IAM2ProjectAccountRefVO_.projectUuid, project.getUuid()).delete();
                return new APIEvent(msg.getId());
            });
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /** Runs the hook of every extension in turn, then publishes done's event; the first failure is the answer. */
    private void runHooks(Message msg, IAM2ProjectInventory project, Hook hook, Supplier<APIEvent> done) {
        Iterator<IAM2ProjectExtensionPoint> it = pluginRgty.getExtensionList(IAM2ProjectExtensionPoint.class).iterator();
        new Completion(null) {
            @Override
            public void success() {
                if (it.hasNext()) {
                    hook.run(it.next(), project, this);
                } else {
                    bus.publish(done.get());
                }
            }

            @Override
            public void fail(ErrorCode errorCode) {
                publish(msg, errorCode);
            }
        }.success();
    }

    private void publish(Message msg, ErrorCode error) {
        APIEvent event = new APIEvent(msg.getId());
        event.setError(error);
        bus.publish(event);
    }
}
