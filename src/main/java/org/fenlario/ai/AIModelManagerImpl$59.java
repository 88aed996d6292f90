/*
 * Handles the bus reply for one group deletion in a batch and records its outcome. Each reply is
 * written into a result entry with the message's uuid, appended to a list shared by all
 * iterations, and then the shared WhileCompletion is told the item is done. run first calls the
 * thread-context before-advice and then hands the body to the AsyncBackupAspect around advice via
 * AIModelManagerImpl$59$AjcClosure1. The state is fixed at construction and used once per reply.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.MessageReply;

class AIModelManagerImpl$59 extends CloudBusCallBack {
    final AIModelManagerImpl outer;
    private final APIBatchRequest.BatchOperationResult result;
    private final DeleteModelServiceInstanceGroupMsg dmsg;
    private final List results;
    private final WhileCompletion whileCompletion;

    AIModelManagerImpl$59(AIModelManagerImpl aIModelManagerImpl, AsyncBackup asyncBackup, AsyncBackup[] asyncBackupArray,
                          APIBatchRequest.BatchOperationResult batchOperationResult, DeleteModelServiceInstanceGroupMsg deleteModelServiceInstanceGroupMsg, List list, WhileCompletion whileCompletion) {
        super(asyncBackup, asyncBackupArray);
        this.outer = aIModelManagerImpl;
        this.result = batchOperationResult;
        this.dmsg = deleteModelServiceInstanceGroupMsg;
        this.results = list;
        this.whileCompletion = whileCompletion;
        // Called after every field is assigned, so the aspect receives a fully built callback.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // woven advice: set the thread context, then run the body inside the async backup aspect
    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[]{this, reply};
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new AIModelManagerImpl$59$AjcClosure1(args));
    }

    static final void run_aroundBody0(AIModelManagerImpl$59 self, MessageReply reply) {
        // On failure only the error is set. The success flag is not touched on this path.
        if (!reply.isSuccess()) {
            self.result.setError(reply.getError());
        } else {
            self.result.setSuccess(true);
        }
        // The uuid is set on both paths, so every entry can be matched back to its group.
        self.result.setUuid(self.dmsg.getUuid());
        self.results.add(self.result);
        // The entry is added before done, so whatever done triggers already sees it in the shared
        // list.
        self.whileCompletion.done();
    }
}
