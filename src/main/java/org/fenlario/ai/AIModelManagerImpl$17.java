/*
 * Chain task that deletes the model service instance group named in a
 * DeleteModelServiceInstanceGroupMsg. run() nests the advice in layers: SetThreadContextAspect's
 * before advice, then AsyncBackupAspect around Closure3, whose body puts LogSafeAspect around
 * Closure1. Closure1's body calls doDeleteModelServiceInstanceGroup and then chain.next().
 */
package org.fenlario.ai;

import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;

class AIModelManagerImpl$17 extends ChainTask {
    public void run(SyncTaskChain chain) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this,
                new AIModelManagerImpl$17$AjcClosure3(new Object[]{this, chain}));
    }

    public String getSyncSignature() {
        // With deleteInQueue set, the signature is the group id returned by
        // modelServiceGroupSyncId. Otherwise it matches getName(); for example, uuid g1 gives
        // delete-model-service-instance-group-g1.
        return msg.isDeleteInQueue() ? manager.modelServiceGroupSyncId(msg.getUuid()) : "delete-model-service-instance-group-" + msg.getUuid();
    }

    public String getName() {
        return "delete-model-service-instance-group-" + msg.getUuid();
    }

    // body of run(), run inside the LogSafe around advice
    static final void run_aroundBody0(AIModelManagerImpl$17 self, SyncTaskChain chain) {
        self.manager.doDeleteModelServiceInstanceGroup(self.msg);
        // chain.next() is reached only after the delete call returns.
        chain.next();
    }

    // wraps the body of run() in the LogSafe around advice
    static final void run_aroundBody2(AIModelManagerImpl$17 self, SyncTaskChain chain) {
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(self,
                new AIModelManagerImpl$17$AjcClosure1(new Object[]{self, chain}));
    }

    final private DeleteModelServiceInstanceGroupMsg msg;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$17(AIModelManagerImpl manager, AsyncBackup arg0, AsyncBackup[] arg1, DeleteModelServiceInstanceGroupMsg msg) {
        super(arg0, arg1);
        this.manager = manager;
        this.msg = msg;
        // The finally makes PassMaskWordsAspect's after advice run even if
        // HasThreadContextAspect's advice throws.
        try {
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        } finally {
            PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
        }
    }
}
