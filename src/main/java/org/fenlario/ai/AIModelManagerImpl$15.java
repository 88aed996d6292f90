/*
 * Done handler for the add-model workflow. It reloads the model from the database, puts its
 * inventory on the prepared AddModelReply and replies to the original AddModelMsg over the bus.
 * handle() first runs SetThreadContextAspect's before advice. It then hands the real body to
 * AsyncBackupAspect's around advice through an AjcClosure1 that holds this and the data map.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.message.AddModelMsg;
import org.fenlario.ai.message.AddModelReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class AIModelManagerImpl$15 extends FlowDoneHandler {

    public void handle(final Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new AIModelManagerImpl$15$AjcClosure1(new Object[]{this, data}));
    }

    // body of handle(), run inside the around advice
    static final void handle_aroundBody0(AIModelManagerImpl$15 self, Map data) {
        // Reloading gives the stored state after all flow steps ran, not the in-memory copy held
        // in the bundle.
        ModelVO vo = self.manager.dbf.reload(self.bundle.model);
        self.reply.setInventory((ModelInventory) vo.toInventory());
        self.manager.bus.reply(self.addModelMsg, self.reply);
    }

    final private AddModelMsg addModelMsg;
    final private AddModelReply reply;
    final private AIModelManagerImpl.ModelBundle bundle;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$15(AIModelManagerImpl manager, AsyncBackup arg0, AsyncBackup[] arg1, AIModelManagerImpl.ModelBundle bundle, AddModelReply reply, AddModelMsg addModelMsg) {
        super(arg0, arg1);
        this.bundle = bundle;
        this.manager = manager;
        this.reply = reply;
        this.addModelMsg = addModelMsg;
        // HasThreadContextAspect's after advice runs on the handler only once every field is
        // assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }
}
