/*
 * Completion fired once the checks of one model service instance group finish, which hands the
 * group and the collected per-instance status map back to the tracker's manager. The constructor
 * registers the object with the thread-context aspect. done goes through the async-backup around
 * advice, whose closure calls the static body that does the actual work.
 */
package org.fenlario.ai;

import java.util.concurrent.ConcurrentHashMap;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class AIModelManagerImpl$ModelServiceInstanceGroupTracker$1 extends WhileDoneCompletion {
        /**
         * Owning tracker; its manager field is the target of the status update.
         */
        final AIModelManagerImpl.ModelServiceInstanceGroupTracker tracker;
        private final ModelServiceInstanceGroupVO group;
        /**
         * Raw-typed map of instance status strings, passed through untouched to the manager.
         */
        private final ConcurrentHashMap instanceStatus;

        AIModelManagerImpl$ModelServiceInstanceGroupTracker$1(AIModelManagerImpl.ModelServiceInstanceGroupTracker tracker,AsyncBackup parent, AsyncBackup[] asyncs, ModelServiceInstanceGroupVO group, ConcurrentHashMap instanceStatus){
            super(parent, asyncs);
            this.tracker=tracker;
            this.group=group;
            this.instanceStatus=instanceStatus;

            // Runs the thread-context aspect's after advice on the newly built completion, as a
            // constructor join point would.
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        }

        public void done(ErrorCodeList errorCodeList) {
          AsyncBackupAspect.aspectOf().
            ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new AIModelManagerImpl$ModelServiceInstanceGroupTracker$1$AjcClosure1(new Object[]{this,errorCodeList}));
        }

        final static void done_aroundBody0(AIModelManagerImpl$ModelServiceInstanceGroupTracker$1 self, ErrorCodeList errorCodeList) {
            // The error list is not read; the group status is updated from the map whatever the
            // errors.
            self.tracker.manager.updateGroupStatusInQueue(self.group, self.instanceStatus);
        }
    }
