/* Stand-in for the platform's account service "account" on the bus (a Spring bean): it answers APIShareResourceMsg by
 * writing a SharedResourceVO row for each resource named, to everyone (toPublic) or to each named account, the owner and
 * type being those of the resource's AccountResourceRefVO row, and publishing the message's event. */
package org.fenlario.identity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.AbstractService;
import org.fenlario.header.identity.APIShareResourceMsg;
import org.fenlario.header.identity.AccountResourceRefVO;
import org.fenlario.header.identity.SharedResourceVO;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.Message;
import org.springframework.beans.factory.annotation.Autowired;

public class AccountService extends AbstractService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public String getId() {
        return bus.makeLocalServiceId("account");
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg instanceof APIShareResourceMsg)) {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        APIShareResourceMsg smsg = (APIShareResourceMsg) msg;
        List<String> receivers = smsg.isToPublic() ? Collections.singletonList(null) : smsg.getAccountUuids();
        APIEvent event = new APIEvent(msg.getId());
        List<SharedResourceVO> rows = new ArrayList<>();
        for (String uuid : new LinkedHashSet<>(smsg.getResourceUuids())) {
            AccountResourceRefVO ref = SQL.New("select r from AccountResourceRefVO r where r.resourceUuid = :uuid", AccountResourceRefVO.class)
                    .param("uuid", uuid).find();
            if (ref == null || receivers == null) {
                event.setError(ref == null ? Platform.argerr("no resource[uuid:%s] owned by an account", uuid)
                        : Platform.argerr("share to the public (toPublic) or to accounts (accountUuids)"));
                bus.publish(event);
                return;
            }
            for (String receiver : receivers) {
                SharedResourceVO row = new SharedResourceVO();
                row.setOwnerAccountUuid(ref.getAccountUuid());
                row.setResourceUuid(uuid);
                row.setResourceType(ref.getResourceType());
                row.setReceiverAccountUuid(receiver);
                row.setToPublic(smsg.isToPublic());
                rows.add(row);
            }
        }
        dbf.persistCollection(rows);
        bus.publish(event);
    }
}
