/*
 * Records the outcome for one task uuid into a shared results list, then calls
 * whileCompletion.done. Both success and failure call done once, so the loop advances whichever
 * way the item ends.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIBatchRequest;

class AIModelManagerImpl$6$2 extends Completion {
    final /* synthetic */ AIModelManagerImpl$6 this$1;
    private final /* synthetic */ APIBatchRequest.BatchOperationResult val$result;
    private final /* synthetic */ String val$taskUuid;
    private final /* synthetic */ List val$results;
    private final /* synthetic */ WhileCompletion val$whileCompletion;

    AIModelManagerImpl$6$2(AIModelManagerImpl$6 outer, AsyncBackup asyncBackup, AsyncBackup[] asyncBackupArray,
                           APIBatchRequest.BatchOperationResult batchOperationResult, String string, List list, WhileCompletion whileCompletion) {
        super(asyncBackup, asyncBackupArray);
        this.this$1 = outer;
        this.val$result = batchOperationResult;
        this.val$taskUuid = string;
        this.val$results = list;
        this.val$whileCompletion = whileCompletion;
    }

    @Override
    public void success() {
        // On success only the uuid is set. The success flag and error stay as the caller left the
        // result object.
        this.val$result.setUuid(this.val$taskUuid);
        this.val$results.add(this.val$result);
        this.val$whileCompletion.done();
    }

    @Override
    public void fail(ErrorCode errorCode) {
        // A failed entry carries the task uuid and the error.
        this.val$result.setUuid(this.val$taskUuid);
        this.val$result.setError(errorCode);
        this.val$results.add(this.val$result);
        // This mirrors success. Leaving out done on either path would keep the loop waiting on
        // this item.
        this.val$whileCompletion.done();
    }
}
