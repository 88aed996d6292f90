/*
 * Runs a batch deletion of model evaluation tasks as a chain task. run passes through
 * thread-context and async-backup advice, then log-safe advice, and reaches run_aroundBody0. That
 * body walks the message's uuids with a While and hands each uuid to deleteOne, which wraps the
 * per-task body in AsyncSafeAspect advice built from the static join point. Each per-task body
 * asks the manager, through access$18, to delete one task and collect a result into a shared list.
 * When the While ends, AIModelManagerImpl$49$2 receives that list, the event and the chain.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.ai.message.APIDeleteModelEvaluationTasksEvent;
import org.fenlario.ai.message.APIDeleteModelEvaluationTasksMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.APIBatchRequest;

// Deletes a batch of model evaluation tasks, one after another, in a shared sync queue
class AIModelManagerImpl$49 extends ChainTask {
    /**
     * Enclosing manager, used to reach access$18 for each single deletion.
     */
    final AIModelManagerImpl outer;
    /**
     * Source of the uuid list to delete. Each uuid becomes one iteration of the While.
     */
    private final APIDeleteModelEvaluationTasksMsg msg;
    /**
     * Event handed to the final completion, which receives the gathered results and the chain.
     */
    private final APIDeleteModelEvaluationTasksEvent event;
    // join point describing the per-task lambda, handed to AsyncSafeAspect
    private static JoinPoint.StaticPart deleteTaskJoinPoint;

    static {
        // Must run before any deleteOne call, since deleteOne builds its join point from
        // deleteTaskJoinPoint.
        initJoinPoints();
    }

    AIModelManagerImpl$49(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, APIDeleteModelEvaluationTasksMsg msg, APIDeleteModelEvaluationTasksEvent event) {
        super(backup, backups);
        this.outer = impl;
        this.msg = msg;
        this.event = event;
        try {
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        } finally {
            // Placed in finally so the mask-words advice still runs when the thread-context advice
            // throws.
            PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
        }
    }

    public void run(SyncTaskChain chain) {
        // Thread context is set before the around-advice, so the backup and log layers run with it
        // in place.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this, new AIModelManagerImpl$49$AjcClosure3(new Object[]{this, chain}));
    }

    public String getSyncSignature() {
        // Every instance returns the same constant, so all batch deletions share one queue rather
        // than one queue per task.
        return "batch-model-evaluation-task";
    }

    public String getName() {
        return "batch-model-evaluation-task";
    }

    private void deleteOne(List results, String taskUuid, WhileCompletion completion) {
        // A fresh join point is made on each call and carries this uuid's arguments for the
        // advice.
        JoinPoint point = Factory.makeJP(deleteTaskJoinPoint, this, this, new Object[]{results, taskUuid, completion});
        AsyncSafeAspect aspect = AsyncSafeAspect.aspectOf();
        aspect.ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new AIModelManagerImpl$49$AjcClosure5(new Object[]{this, results, taskUuid, completion, point}), point);
    }

    static final void run_aroundBody0(AIModelManagerImpl$49 task, SyncTaskChain chain) {
        // One list is shared by every per-task completion, and the synchronized wrapper keeps
        // concurrent additions consistent.
        List results = Collections.synchronizedList(new ArrayList<>());
        new While(task.msg.getUuids())
                .each((uuid, completion) -> task.deleteOne(results, (String) uuid, completion))
                .run(new AIModelManagerImpl$49$2(task, task.msg, new AsyncBackup[]{chain}, task.event, results, chain));
    }

    static final void run_aroundBody2(AIModelManagerImpl$49 task, SyncTaskChain chain) {
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(task, new AIModelManagerImpl$49$AjcClosure1(new Object[]{task, chain}));
    }

    static final void lambda$0_aroundBody4(AIModelManagerImpl$49 task, List results, String taskUuid, WhileCompletion whileCompletion, JoinPoint point) {
        // Each uuid gets its own result object, so three uuids give three separate results that
        // the completion can add to the shared list.
        APIBatchRequest.BatchOperationResult result = new APIBatchRequest.BatchOperationResult();
        AIModelManagerImpl.access$18(task.outer, taskUuid, new AIModelManagerImpl$49$1(task, whileCompletion, new AsyncBackup[0], result, taskUuid, results, whileCompletion));
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AIModelManagerImpl.java", AIModelManagerImpl$49.class);
        // Describes lambda$0 by its declaring class, parameter types and parameter names, so
        // AsyncSafeAspect can report which body it wrapped.
        deleteTaskJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$0", "org.fenlario.ai.AIModelManagerImpl$49",
                        "java.util.List:java.lang.String:org.fenlario.header.core.WhileCompletion",
                        "arg0:taskUuid:whileCompletion", "", "void"), 2191);
    }
}
