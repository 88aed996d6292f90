/*
 * Handles the JSON REST reply to a model-center request and forwards the outcome to the caller's
 * ReturnValueCompletion. When statusUpdate is set, it also marks the model center Connected on
 * success or Disconnected on failure. success and fail first run SetThreadContextAspect's
 * before-advice, then hand AsyncBackupAspect a closure over this callback and the argument. On
 * success the caller is told first, then the status update and the capacity update run, each
 * through ExceptionSafeAspect. The capacity update goes on only when the reply carries a capacity
 * and the backend's getSelf() is non-null.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelCenterStatus;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.ExceptionSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ExceptionSafe;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.rest.JsonAsyncRESTCallback;
import org.fenlario.utils.gson.JSONObjectUtil;

class BentoBasedModelStorageBackend$6 extends JsonAsyncRESTCallback {
    /**
     * Backend whose model-center status is written and whose getSelf() decides whether the
     * capacity step runs.
     */
    final BentoBasedModelStorageBackend backend;
    private final ReturnValueCompletion completion;
    /**
     * When false, neither Connected nor Disconnected is written, and only the completion hears the
     * outcome.
     */
    private final boolean statusUpdate;
    /**
     * Handed back unchanged by getReturnClass; success(Object) still casts whatever arrives to
     * Response.
     */
    private final Class returnClass;

    BentoBasedModelStorageBackend$6(BentoBasedModelStorageBackend backend, AsyncBackup parent, AsyncBackup[] parents, ReturnValueCompletion completion, boolean statusUpdate, Class returnClass) {
        super(parent, parents);
        this.backend = backend;
        this.completion = completion;
        this.statusUpdate = statusUpdate;
        this.returnClass = returnClass;
        // HasThreadContextAspect's after-advice runs only once every field is assigned, so it sees
        // a fully built callback.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void fail(ErrorCode err) {
        // The thread context is set before AsyncBackupAspect receives the closure over this
        // callback and the error.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$14$7835d03(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$15$fc242cf9(this, new BentoBasedModelStorageBackend$6$AjcClosure1(new Object[]{this, err}));
    }

    @Override
    public Class getReturnClass() {
        return this.returnClass;
    }

    public void success(BentoBasedModelStorageBackend.Response ret) {
        // Same order as fail: set the thread context first, then pass a closure over this callback
        // and the response to AsyncBackupAspect.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$13$871dfb20(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$14$2d069f6a(this, new BentoBasedModelStorageBackend$6$AjcClosure3(new Object[]{this, ret}));
    }

    /**
     * The body is not run directly but through ExceptionSafeAspect's around-advice with a closure
     * over this callback and the response.
     */
    @ExceptionSafe
    public void modelCenterCapacityUpdate(BentoBasedModelStorageBackend.Response ret) {
        ExceptionSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_ExceptionSafeAspect$1$e7b02747(new BentoBasedModelStorageBackend$6$AjcClosure5(new Object[]{this, ret}));
    }

    /**
     * Also routed through ExceptionSafeAspect's around-advice, with a closure holding only this
     * callback.
     */
    @ExceptionSafe
    public void modelCenterStatusUpdate() {
        ExceptionSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_ExceptionSafeAspect$1$e7b02747(new BentoBasedModelStorageBackend$6$AjcClosure7(new Object[]{this}));
    }

    /**
     * Untyped entry point that delegates to the typed success; a value that is not a Response
     * throws ClassCastException before any handling or aspect runs.
     */
    public void success(Object o) {
        success((BentoBasedModelStorageBackend.Response) o);
    }

    /**
     * The caller is failed first; the Disconnected status follows only when statusUpdate is true.
     */
    static final void fail_aroundBody0(BentoBasedModelStorageBackend$6 callback, ErrorCode err) {
        callback.completion.fail(err);
        if (!callback.statusUpdate) {
            return;
        }
        callback.backend.updateModelCenterStatus(ModelCenterStatus.Disconnected);
    }

    /**
     * The order is fixed: the caller learns of success before the status update, and the capacity
     * step runs last.
     */
    static final void success_aroundBody2(BentoBasedModelStorageBackend$6 callback, BentoBasedModelStorageBackend.Response ret) {
        callback.completion.success(ret);
        callback.modelCenterStatusUpdate();
        callback.modelCenterCapacityUpdate(ret);
    }

    static final void modelCenterCapacityUpdate_aroundBody4(BentoBasedModelStorageBackend$6 callback, BentoBasedModelStorageBackend.Response ret) {
        // A successful reply with a null capacity is logged at debug level as pretty-printed JSON
        // and ends the capacity step.
        if (ret.capacity == null) {
            BentoBasedModelStorageBackend.logger.debug(String.format("response success but no capacity returned, response: %s", JSONObjectUtil.dumpPretty(ret)));
            return;
        }
        // With no self from the backend there is nothing to attach the capacity to, so the step
        // stops quietly.
        if (callback.backend.getSelf() == null) {
            return;
        }
        // Builds a task from this callback and the response and calls execute() on it.
        new BentoBasedModelStorageBackend$6$1(callback, ret).execute();
    }

    static final void modelCenterStatusUpdate_aroundBody6(BentoBasedModelStorageBackend$6 callback) {
        // Mirrors fail_aroundBody0: without statusUpdate no status is written.
        if (!callback.statusUpdate) {
            return;
        }
        callback.backend.updateModelCenterStatus(ModelCenterStatus.Connected);
    }
}
