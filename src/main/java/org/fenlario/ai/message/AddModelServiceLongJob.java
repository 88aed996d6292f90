/*
 * Runs the add-model-service API request as a long job. start turns the stored job data back into
 * the API message, wraps it in an internal message for the "ai" service and sends it on the bus.
 * On a successful reply, the inner callback builds the API event, records the new service's uuid
 * for auditing, saves the inventory JSON as the job result and then completes. A failed reply
 * passes its error through unchanged. getAuditResourceUuid returns state that only the callback
 * sets, so it stays null until a successful reply arrives.
 */
package org.fenlario.ai.message;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.ai.entity.ModelServiceVO;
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

/**
 * Long job for adding a model service.
 * Handles APIAddModelServiceMsg messages for long job submission.
 */
@UseApiTimeout(APIAddModelServiceMsg.class)
@LongJobFor(APIAddModelServiceMsg.class)
@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class AddModelServiceLongJob implements LongJob {

    @Autowired
    private CloudBus bus;

    @Autowired
    DatabaseFacade dbf;

    /**
     * Written only by the callback after a successful reply; null before that or after a failure.
     */
    protected String auditResourceUuid;

    @Override
    public void start(LongJobVO job, ReturnValueCompletion<APIEvent> completion) {
        // The job data holds the whole API message as JSON, so a job can be started again from its
        // stored record.
        APIAddModelServiceMsg apiMessage = JSONObjectUtil.toObject(job.getJobData(), APIAddModelServiceMsg.class);
        AddModelServiceMsg msg = new AddModelServiceMsg();
        msg.setApiMessage(apiMessage);
        // The routing key is the API message's simple class name, not the uuid of any resource.
        bus.makeTargetServiceIdByResourceUuid(msg, "ai", apiMessage.getClass().getSimpleName());
        // The same completion is passed both as the callback's AsyncBackup and as the completion
        // it finishes.
        bus.send(msg, new AddModelServiceLongJobCallBack(completion, job, completion));
    }

    @Override
    public Class getAuditType() {
        return ModelServiceVO.class;
    }

    @Override
    public String getAuditResourceUuid() {
        return auditResourceUuid;
    }

    class AddModelServiceLongJobCallBack extends CloudBusCallBack {
        private final LongJobVO job;
        private final ReturnValueCompletion completion;

        AddModelServiceLongJobCallBack(AsyncBackup __tg__, LongJobVO job, ReturnValueCompletion completion) {
            super(__tg__);
            this.job = job;
            this.completion = completion;
        }

        @Override
        public void run(MessageReply reply) {
            if (reply.isSuccess()) {
                // Reusing the job's API id ties the event to the request that created the job.
                APIAddModelServiceEvent event = new APIAddModelServiceEvent(job.getApiId());
                AddModelServiceReply r = reply.castReply();
                event.setInventory(r.getInventory());
                // Set before completion.success so the audit uuid is already there when the job is
                // reported done.
                auditResourceUuid = event.getInventory().getUuid();
                // The result is saved to the database before success is signalled, so the stored
                // job carries its result once it finishes.
                job.setJobResult(JSONObjectUtil.toJsonString(r.getInventory()));
                dbf.update(job);
                completion.success(event);
            } else {
                // No job result is written and no audit uuid is set on failure.
                completion.fail(reply.getError());
            }
        }
    }
}
