/* Stand-in for the platform's proxy service "proxy" on the bus (a Spring bean). APIUpdateUserProxyConfigMsg writes a
 * proxy configuration (a new one when its uuid names none) and binds to it the resources it names (a resource has at
 * most one proxy); then every ProxyResourceExtensionPoint's afterConfigUpdated runs for each resource bound to it, and
 * the answer is the configuration. */
package org.fenlario.proxy;

import java.util.List;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.AbstractService;
import org.fenlario.header.message.Message;
import org.springframework.beans.factory.annotation.Autowired;

public class UserProxyConfigService extends AbstractService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private PluginRegistry pluginRgty;

    @Override
    public String getId() {
        return bus.makeLocalServiceId("proxy");
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg instanceof APIUpdateUserProxyConfigMsg)) {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        APIUpdateUserProxyConfigMsg m = (APIUpdateUserProxyConfigMsg) msg;
        UserProxyConfigVO vo = new UserProxyConfigVO();
        vo.setUuid(m.getUuid() != null ? m.getUuid() : Platform.getUuid());
        vo.setConfig(m.getProxyType(), m.getProxyHost(), m.getProxyPort(), m.getProxyUsername(), m.getProxyPassword(), m.getNoProxy());
        dbf.update(vo);
        for (String resourceUuid : m.getResourceUuids()) {
            SQL.New(UserProxyConfigResourceRefVO.class).eq(UserProxyConfigResourceRefVO_.resourceUuid, resourceUuid).delete();
            dbf.persist(new UserProxyConfigResourceRefVO(vo.getUuid(), resourceUuid));
        }
        UserProxyConfigInventory inv = UserProxyConfigInventory.valueOf(vo);
        List<String> bound = Q.New(UserProxyConfigResourceRefVO.class).eq(UserProxyConfigResourceRefVO_.proxyUuid, vo.getUuid())
                .select(UserProxyConfigResourceRefVO_.resourceUuid).listValues();
        for (String resourceUuid : bound) {
            pluginRgty.getExtensionList(ProxyResourceExtensionPoint.class).forEach(ext -> ext.afterConfigUpdated(inv, resourceUuid));
        }
        bus.publish(new APIUpdateUserProxyConfigEvent(msg.getId(), inv));
    }
}
