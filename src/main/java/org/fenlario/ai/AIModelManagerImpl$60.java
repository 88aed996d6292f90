/*
 * Runs once after the loop over instance-group deletions ends. It logs the first collected error
 * cause, if any, and then publishes an APIDeleteModelServiceInstanceGroupsEvent. The event is tied
 * to the API message id and carries the shared results list. done hands the body to the
 * AsyncBackupAspect around advice via AIModelManagerImpl$60$AjcClosure1.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupsEvent;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupsMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$60 extends WhileDoneCompletion {
    final AIModelManagerImpl outer;
    private final APIDeleteModelServiceInstanceGroupsMsg msg;
    /**
     * The results list shared with the loop. It holds whatever entries were added before done
     * fires.
     */
    private final List results;

    AIModelManagerImpl$60(AIModelManagerImpl aIModelManagerImpl, AsyncBackup asyncBackup, AsyncBackup[] asyncBackupArray,
                          APIDeleteModelServiceInstanceGroupsMsg aPIDeleteModelServiceInstanceGroupsMsg, List list) {
        super(asyncBackup, asyncBackupArray);
        this.outer = aIModelManagerImpl;
        this.msg = aPIDeleteModelServiceInstanceGroupsMsg;
        this.results = list;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // woven advice: run the body inside the async backup aspect
    @Override
    public void done(ErrorCodeList errorCodeList) {
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[]{this, errorCodeList};
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this,
                new AIModelManagerImpl$60$AjcClosure1(args));
    }

    static final void done_aroundBody0(AIModelManagerImpl$60 self, ErrorCodeList errorCodeList) {
        // Only the first cause is logged. Any further causes are not written to this log.
        if (!errorCodeList.getCauses().isEmpty()) {
            AIModelManagerImpl.logger.error(String.format("delete model service instance group failed, because of %s",
                    errorCodeList.getCauses().get(0).toString()));
        }
        // The event is published whether or not errors occurred. Per-group outcomes travel in the
        // results list.
        APIDeleteModelServiceInstanceGroupsEvent aPIDeleteModelServiceInstanceGroupsEvent = new APIDeleteModelServiceInstanceGroupsEvent(
                self.msg.getId());
        aPIDeleteModelServiceInstanceGroupsEvent.setResults(self.results);
        self.outer.bus.publish(aPIDeleteModelServiceInstanceGroupsEvent);
    }
}
