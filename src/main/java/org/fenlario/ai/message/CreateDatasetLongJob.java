/*
 * Runs the create-dataset API request as a long job. start rebuilds the API message from the job
 * data and sends it inside a CreateDatasetMsg to the ai service. On success, the callback fills
 * the API event with the reply's inventory, keeps the dataset uuid for auditing, saves the
 * inventory as the job result and completes. On failure, it forwards the reply error.
 */
package org.fenlario.ai.message;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.longjob.LongJob;
import org.fenlario.header.longjob.LongJobFor;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.longjob.UseApiTimeout;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.MessageReply;
import org.fenlario.utils.gson.JSONObjectUtil;

@UseApiTimeout(APICreateDatasetMsg.class)
@LongJobFor(APICreateDatasetMsg.class)
@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class CreateDatasetLongJob implements LongJob {

    @Autowired
    private CloudBus bus;

    @Autowired
    DatabaseFacade dbf;

    /**
     * Null until a successful reply has been handled; getAuditResourceUuid returns whatever is
     * here at the time it is called.
     */
    protected String auditResourceUuid;

    @Override
    public void start(LongJobVO job, ReturnValueCompletion<APIEvent> completion) {
        // The job data must be the JSON form of an APICreateDatasetMsg.
        APICreateDatasetMsg apiCreateVngroupMsg = JSONObjectUtil.toObject(job.getJobData(), APICreateDatasetMsg.class);
        CreateDatasetMsg msg = new CreateDatasetMsg();
        msg.setApiMessage(apiCreateVngroupMsg);
        bus.makeTargetServiceIdByResourceUuid(msg, "ai", APICreateDatasetMsg.class.getSimpleName());
        // The completion serves both as the AsyncBackup for the callback and as the completion it
        // finishes.
        bus.send(msg, new CreateDatasetLongJobCallBack(completion, job, completion));
    }

    @Override
    public Class getAuditType() {
        return DatasetVO.class;
    }

    @Override
    public String getAuditResourceUuid() {
        return auditResourceUuid;
    }

    class CreateDatasetLongJobCallBack extends CloudBusCallBack {
        private final LongJobVO job;
        private final ReturnValueCompletion completion;

        CreateDatasetLongJobCallBack(AsyncBackup __tg__, LongJobVO job, ReturnValueCompletion completion) {
            super(__tg__);
            this.job = job;
            this.completion = completion;
        }

        @Override
        public void run(MessageReply reply) {
            if (reply.isSuccess()) {
                // The event carries the job's API id, so it answers the API call that submitted
                // the job.
                APICreateDatasetEvent event = new APICreateDatasetEvent(job.getApiId());
                CreateDatasetReply r = reply.castReply();
                event.setInventory(r.getInventory());
                // Taken from the event's inventory, which is the same object as the reply's,
                // before success is reported.
                auditResourceUuid = event.getInventory().getUuid();
                job.setJobResult(JSONObjectUtil.toJsonString(r.getInventory()));
                // The job row is saved with its result before the caller is told of success.
                dbf.update(job);
                completion.success(event);
            } else {
                // On failure, the job result and the audit uuid are left untouched.
                completion.fail(reply.getError());
            }
        }
    }
}
