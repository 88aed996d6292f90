/*
 * Handles the reply to the AddZdfsMsg sent by ModelCenterTracker. On success it looks up the
 * created zdfs by the uuid in the reply, attaches it to the model center and saves the row through
 * the tracker's DatabaseFacade. On failure it only logs, and zdfs stays null, so the tracker's
 * next successful ping resends the request.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.zdfs.AddZdfsReply;
import org.fenlario.header.zdfs.ZdfsVO;

class ModelCenterTrackerCallBack extends CloudBusCallBack {
    final ModelCenterTracker tracker;
    /**
     * The model center uuid, kept so the row can be reloaded rather than reusing an object read
     * before the message was sent.
     */
    private final String resourceUuid;

    ModelCenterTrackerCallBack(ModelCenterTracker tracker, AsyncBackup before, AsyncBackup[] afters, String resourceUuid) {
        super(before, afters);
        this.tracker = tracker;
        this.resourceUuid = resourceUuid;
    }

    @Override
    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            ModelCenterTracker.logger.warn(String.format("failed to add zdfs for model center[uuid:%s], %s", this.resourceUuid,
                    reply.getError()));
            return;
        }

        AddZdfsReply reply1 = reply.castReply();

        // Reloads the model center so changes made while the message was in flight are kept,
        // then saves it with the zdfs now set.
        ModelCenterVO current = tracker.dbf.findByUuid(this.resourceUuid, ModelCenterVO.class);
        // The model center was deleted while the add was in flight, so there is nothing to attach
        // the zdfs to.
        if (current == null) {
            return;
        }
        current.setZdfs(tracker.dbf.findByUuid(reply1.getInv().getUuid(), ZdfsVO.class));
        tracker.dbf.update(current);
    }
}
