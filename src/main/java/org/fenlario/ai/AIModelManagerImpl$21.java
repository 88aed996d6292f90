/*
 * Error handler for the group-delete flow. When the flow fails, it sets the error code on the
 * prepared reply and sends it in answer to the original message. handle first runs
 * SetThreadContextAspect's before advice, then AsyncBackupAspect's around advice, with a closure
 * holding this handler, the error and the data.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$21 extends FlowErrorHandler {
    final AIModelManagerImpl aiModelManager;
    private final DeleteModelServiceInstanceGroupReply reply;
    private final DeleteModelServiceInstanceGroupMsg msg;

    AIModelManagerImpl$21(AIModelManagerImpl aiModelManager, AsyncBackup backup, AsyncBackup[] backups, DeleteModelServiceInstanceGroupReply reply, DeleteModelServiceInstanceGroupMsg msg) {
        super(backup, backups);
        this.aiModelManager = aiModelManager;
        this.reply = reply;
        this.msg = msg;
        // Registers with HasThreadContextAspect only after reply and msg are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new AIModelManagerImpl$21$AjcClosure1(new Object[]{this, errCode, data}));
    }

    /**
     * On this path no rows are deleted and no scrape config is dropped; only the reply carries the
     * error. The data map is not read.
     */
    static final void handle_aroundBody0(AIModelManagerImpl$21 aiModelManagerImpl$21,ErrorCode errorCode,Map map){aiModelManagerImpl$21.reply.setError(errorCode);aiModelManagerImpl$21.aiModelManager.bus.reply(aiModelManagerImpl$21.msg,aiModelManagerImpl$21.reply);}
}
