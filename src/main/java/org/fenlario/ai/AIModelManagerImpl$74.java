/*
 * Chain task that recomputes a model service instance group's status from new instance statuses.
 * run restores the thread context, then nests the async-backup advice around the log-safe advice
 * around run_aroundBody0, which executes the SQL batch with a fresh status map and then calls
 * chain.next. Every instance returns the same sync signature, so all such tasks share one queue
 * key whatever group they carry.
 */
package org.fenlario.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;

class AIModelManagerImpl$74 extends ChainTask {
    final AIModelManagerImpl aiModelManager;
    private final ConcurrentHashMap instanceStatus;
    private final ModelServiceInstanceGroupVO group;

    AIModelManagerImpl$74(AIModelManagerImpl aiModelManager, AsyncBackup backup, AsyncBackup[] backups, ConcurrentHashMap instanceStatus, ModelServiceInstanceGroupVO group) {
        super(backup, backups);
        this.aiModelManager = aiModelManager;
        this.instanceStatus = instanceStatus;
        this.group = group;
        // The try/finally makes the mask-words aspect run even if the thread-context aspect
        // throws.
        try {
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        } finally {
            PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
        }
    }

    public void run(SyncTaskChain chain) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = chain;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this,
                new AIModelManagerImpl$74$AjcClosure3(args));
    }

    public String getSyncSignature() {
        // A constant, so tasks for different groups share the same key.
        return "model-service-instance-status-queue";
    }

    public String getName() {
        return "group-status";
    }

    static final void run_aroundBody0(AIModelManagerImpl$74 task, SyncTaskChain chain) {
        Map statusMap = new HashMap<>();
        // A new HashMap for each run keeps status lists from earlier runs out of the group checks,
        // and the batch is executed before chain.next is called.
        new AIModelManagerImpl$74$1(task, task.instanceStatus, statusMap, task.group).execute();
        chain.next();
    }

    static final void run_aroundBody2(AIModelManagerImpl$74 task, SyncTaskChain chain) {
        LogSafeAspect aspect = LogSafeAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = task;
        args[1] = chain;
        // The log-safe aspect sits innermost, directly around the batch work in closure 1.
        aspect.ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(task, new AIModelManagerImpl$74$AjcClosure1(args));
    }
}
