/*
 * Finishes an nginx configuration sync once every rule has been tried. done passes through
 * async-backup advice into done_aroundBody0, which fills the captured reply and sends it back for
 * the captured message over the manager's bus. The unSyncedRules list is captured by reference, so
 * it carries whatever the caller added to it before done fired.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.message.SyncAINginxConfigurationMsg;
import org.fenlario.ai.message.SyncAINginxConfigurationReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$5 extends WhileDoneCompletion {
    final AIModelManagerImpl outer;
    private final SyncAINginxConfigurationReply reply;
    private final List unSyncedRules;
    private final SyncAINginxConfigurationMsg msg;

    AIModelManagerImpl$5(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, SyncAINginxConfigurationReply reply, List unSyncedRules, SyncAINginxConfigurationMsg msg) {
        super(backup, backups);
        this.outer = impl;
        this.reply = reply;
        this.unSyncedRules = unSyncedRules;
        this.msg = msg;
        // Thread-context advice runs after construction, so the later done call can restore that
        // context.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(ErrorCodeList errorCodeList) {
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new AIModelManagerImpl$5$AjcClosure1(new Object[]{this, errorCodeList}));
    }

    // replies with the first error, if any, and the rules that could not be synced
    static final void done_aroundBody0(AIModelManagerImpl$5 completion, ErrorCodeList errorCodeList) {
        // Only the first cause is reported. If three rules failed, the reply carries causes[0],
        // and the other two show up only through unSyncedRules.
        if (!errorCodeList.getCauses().isEmpty()) {
            completion.reply.setError(errorCodeList.getCauses().get(0));
        }
        // Set on both paths. With no errors the list is normally empty, but it is passed through
        // as is.
        completion.reply.setUnSyncedRules(completion.unSyncedRules);
        completion.outer.bus.reply(completion.msg, completion.reply);
    }
}
