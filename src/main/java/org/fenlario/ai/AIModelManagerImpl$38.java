/*
 * Error handler for a flow chain. On failure it marks the group Unknown in the database if the
 * group still exists, then fails the caller's completion with the same error. handle first calls
 * SetThreadContextAspect, then goes through AsyncBackupAspect and HandleClosure before reaching
 * handleBody.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$38 extends FlowErrorHandler {
    private final ModelServiceInstanceGroupVO groupVO;
    private final Completion completion;
    final AIModelManagerImpl manager;

    AIModelManagerImpl$38(AIModelManagerImpl manager, AsyncBackup $super, AsyncBackup[] $completions, ModelServiceInstanceGroupVO modelServiceInstanceGroupVO, Completion completion) {
        super($super, $completions);
        this.manager = manager;
        this.groupVO = modelServiceInstanceGroupVO;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        ErrorCode errCode2 = errCode;
        Map map = data;
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect aspectOf = AsyncBackupAspect.aspectOf();
        Object[] objArr = new Object[3];
        objArr[0] = this;
        objArr[1] = errCode2;
        objArr[2] = map;
        aspectOf.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new AIModelManagerImpl$38$HandleClosure(objArr));
    }

    static final void handleBody(AIModelManagerImpl$38 self, ErrorCode errCode, Map data) {
        // A null reload means the group row is gone. In that case the handler only logs and skips
        // the status write.
        ModelServiceInstanceGroupVO modelServiceInstanceGroupVO = self.manager.dbf.reload(self.groupVO);
        if (modelServiceInstanceGroupVO != null) {
            // Only the group status changes here; the instance statuses are left as they are.
            modelServiceInstanceGroupVO.setStatus(ModelServiceInstanceGroupStatus.Unknown);
            self.manager.dbf.update(modelServiceInstanceGroupVO);
        } else {
            AIModelManagerImpl.logger.warn(String.format("model service instance group[uuid: %s] not found, skip FlowErrorHandler", new Object[]{self.groupVO.getUuid()}));
        }
        // completion.fail is always called, after any database write, whether or not the group was
        // found.
        self.completion.fail(errCode);
    }
}
