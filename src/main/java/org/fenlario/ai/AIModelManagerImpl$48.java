/*
 * Reply callback for the internal nginx sync message; it completes an
 * APISyncAINginxConfigurationMsg. run first applies the thread-context aspect, then runs
 * run_aroundBody0 inside the AsyncBackup aspect through AIModelManagerImpl$48$AjcClosure1. The
 * body copies any error and the unsynced rules from the internal reply onto the API reply, then
 * replies to the original message.
 */
package org.fenlario.ai;

import org.fenlario.ai.message.APISyncAINginxConfigurationMsg;
import org.fenlario.ai.message.APISyncAINginxConfigurationReply;
import org.fenlario.ai.message.SyncAINginxConfigurationReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$48 extends CloudBusCallBack {
    final AIModelManagerImpl outer;
    private final APISyncAINginxConfigurationReply reply;
    private final APISyncAINginxConfigurationMsg msg;

    AIModelManagerImpl$48(AIModelManagerImpl manager, AsyncBackup core, AsyncBackup[] chainTasks, APISyncAINginxConfigurationReply aPISyncAINginxConfigurationReply, APISyncAINginxConfigurationMsg aPISyncAINginxConfigurationMsg) {
        super(core, chainTasks);
        this.outer = manager;
        this.reply = aPISyncAINginxConfigurationReply;
        this.msg = aPISyncAINginxConfigurationMsg;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new AIModelManagerImpl$48$AjcClosure1(new Object[]{this, reply}));
    }

    // body of run, invoked through the AsyncBackup aspect
    static final void run_aroundBody0(AIModelManagerImpl$48 callback, MessageReply reply) {
        if (!reply.isSuccess()) {
            // Records the error but does not return early, so the caller still receives the
            // unsynced rules when the sync fails.
            callback.reply.setError(reply.getError());
        }
        // The cast expects a SyncAINginxConfigurationReply, and the cast happens on failed replies
        // too.
        callback.reply.setUnSyncedRules(((SyncAINginxConfigurationReply) reply.castReply()).getUnSyncedRules());
        // Replies to the API message only after both the error and the unsynced rules are set.
        callback.outer.bus.reply(callback.msg, callback.reply);
    }
}
