/* Stand-in for the platform's nginx proxy service on the bus (id NginxProxyConstant.SERVICE_ID, a Spring bean):
 * it answers RefreshNginxRulesMsg, failing when an instance it is asked to refresh has no ModelServiceInstanceVO
 * row. No nginx runs here, so there is nothing to rewrite or reload. */
package org.fenlario.nginx;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.ai.NginxProxyConstant;
import org.fenlario.ai.RefreshNginxRulesMsg;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.Q;
import org.fenlario.header.AbstractService;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.springframework.beans.factory.annotation.Autowired;

public class NginxProxyService extends AbstractService {
    @Autowired
    private CloudBus bus;

    @Override
    public String getId() {
        return bus.makeLocalServiceId(NginxProxyConstant.SERVICE_ID);
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg instanceof RefreshNginxRulesMsg)) {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        List<String> missing = new ArrayList<>(((RefreshNginxRulesMsg) msg).getInstanceUuids());
        List<String> found = Q.New(ModelServiceInstanceVO.class).select(ResourceVO_.uuid)
                .in(ResourceVO_.uuid, missing).listValues();
        missing.removeAll(found);
        MessageReply reply = new MessageReply();
        if (!missing.isEmpty()) {
            reply.setError(Platform.operr("no model service instances %s", missing));
        }
        bus.reply(msg, reply);
    }
}
