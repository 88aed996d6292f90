/*
 * A completion wrapper that first deletes the ModelVO row for modelUuid and then reports success
 * to the wrapped completion. On failure it forwards the error code unchanged and leaves the row in
 * place. Because the delete comes first, the wrapped completion continues only after the row is
 * gone.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.entity.ModelVO_;
import org.fenlario.core.db.SQL;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$103 extends Completion {
    final AIModelManagerImpl outer;
    private final String modelUuid;
    private final Completion completion;

    AIModelManagerImpl$103(AIModelManagerImpl outer, AsyncBackup __subject__, AsyncBackup[] __inherited__, String modelUuid, Completion completion) {
        super(__subject__, __inherited__);
        this.outer = outer;
        this.modelUuid = modelUuid;
        this.completion = completion;
    }

    @Override
    public void success() {
        SQL.New(ModelVO.class).eq(ModelVO_.uuid, modelUuid).delete();
        completion.success();
    }

    @Override
    public void fail(ErrorCode errorCode) {
        completion.fail(errorCode);
    }
}
