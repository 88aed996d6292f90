/* Stand-in for the ZDFS service "zdfs" on the bus (a Spring bean): add writes a ZdfsVO row (host name and
 * metadata URL) and answers its inventory; connect checks that the row exists; update changes it; delete removes it.
 * No file system is contacted. */
package org.fenlario.zdfs;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.zdfs.AddZdfsMsg;
import org.fenlario.header.zdfs.AddZdfsReply;
import org.fenlario.header.zdfs.ConnectZdfsMsg;
import org.fenlario.header.zdfs.DeleteZdfsMsg;
import org.fenlario.header.zdfs.UpdateZdfsMsg;
import org.fenlario.header.zdfs.ZdfsInventory;
import org.fenlario.header.zdfs.ZdfsVO;
import org.springframework.beans.factory.annotation.Autowired;

public class ZdfsService extends AbstractService {
    public static final String SERVICE_ID = "zdfs";

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public String getId() {
        return bus.makeLocalServiceId(SERVICE_ID);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageReply reply = new MessageReply();
        if (msg instanceof AddZdfsMsg) {
            ZdfsVO vo = new ZdfsVO();
            vo.setUuid(Platform.getUuid());
            vo.setHostName(((AddZdfsMsg) msg).getHostName());
            vo.setUrl(((AddZdfsMsg) msg).getUrl());
            dbf.persist(vo);
            AddZdfsReply r = new AddZdfsReply();
            r.setInv(ZdfsInventory.valueOf(vo));
            reply = r;
        } else if (msg instanceof ConnectZdfsMsg) {
            if (!dbf.isExist(((ConnectZdfsMsg) msg).getUuid(), ZdfsVO.class)) {
                reply.setError(Platform.operr("no zdfs[uuid:%s]", ((ConnectZdfsMsg) msg).getUuid()));
            }
        } else if (msg instanceof UpdateZdfsMsg) {
            UpdateZdfsMsg m = (UpdateZdfsMsg) msg;
            ZdfsVO vo = dbf.findByUuid(m.getUuid(), ZdfsVO.class);
            if (vo == null) {
                reply.setError(Platform.operr("no zdfs[uuid:%s]", m.getUuid()));
            } else {
                if (m.getHostName() != null) {
                    vo.setHostName(m.getHostName());
                }
                if (m.getUrl() != null) {
                    vo.setUrl(m.getUrl());
                }
                dbf.update(vo);
            }
        } else if (msg instanceof DeleteZdfsMsg) {
            dbf.removeByPrimaryKey(((DeleteZdfsMsg) msg).getUuid(), ZdfsVO.class);
        } else {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        bus.reply(msg, reply);
    }
}
