/*
 * A chain task that answers an AllocateModelServiceMsg with a new model service name and then
 * releases the chain. getSyncSignature and getName both return "allocate-model-service-" plus the
 * message UUID. Calls to run go through the SetThreadContext before advice and then the
 * AsyncBackup around advice. That advice's closure calls runLogged, which wraps runAllocate in the
 * LogSafe around advice through the second closure. So the name is built inside all three advices.
 */
package org.fenlario.ai;

import org.apache.commons.lang3.RandomStringUtils;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO_;
import org.fenlario.ai.message.AllocateModelServiceMsg;
import org.fenlario.ai.message.AllocateModelServiceReply;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.db.Q;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.utils.TimeUtils;

/***
 * AllocateModelServiceMsg
 */
class AIModelManagerImpl$1 extends ChainTask {
    final AIModelManagerImpl outer;
    private final AllocateModelServiceMsg msg;

    AIModelManagerImpl$1(AIModelManagerImpl outer, AsyncBackup __subject__, AsyncBackup[] __inherited__, AllocateModelServiceMsg msg) {
        super(__subject__, __inherited__);
        this.outer = outer;
        this.msg = msg;
        // The PassMaskWords after advice sits in a finally block, so it still runs if the
        // HasThreadContext after advice throws.
        try { HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this); } finally { PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this); }
    }

    @Override
    public void run(final SyncTaskChain chain) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this, new org.fenlario.ai.AIModelManagerImpl$1$AjcClosure3(new Object[]{this,chain}));
    }

    @Override
    public String getSyncSignature() {
        return "allocate-model-service-" + msg.getUuid();
    }

    @Override
    public String getName() {
        return "allocate-model-service-" + msg.getUuid();
    }

    static final void runAllocate(AIModelManagerImpl$1 $this, final SyncTaskChain chain) {
        String namePrefix = $this.msg.getModelServiceGroupName();
        // The number of instance groups already stored for this model service UUID becomes the
        // ordinal in the name, so a service with no groups gets 0.
        long count = Q.New(ModelServiceInstanceGroupVO.class)
                .eq(ModelServiceInstanceGroupVO_.modelServiceUuid, $this.msg.getUuid())
                .count();
        // For example, prefix "llm" and count 2 give "llm-2_" followed by the short date, "_", and
        // six random letters or digits. The random suffix keeps names apart when the count and
        // date match.
        String modelServiceName = String.format("%s-%s_%s_%s", namePrefix, count, TimeUtils.getShortDateFormat(), RandomStringUtils.randomAlphanumeric(6));

        AllocateModelServiceReply reply = new AllocateModelServiceReply();
        reply.setName(modelServiceName);
        $this.outer.bus.reply($this.msg, reply);
        // chain.next() is called only after the reply has been sent, so the chain moves on after
        // the caller is answered.
        chain.next();
    }

    static final void runLogged(AIModelManagerImpl$1 $this, final SyncTaskChain chain) {
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33($this, new org.fenlario.ai.AIModelManagerImpl$1$AjcClosure1(new Object[]{$this,chain}));
    }
}
