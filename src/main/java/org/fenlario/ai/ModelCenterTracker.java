/*
 * Pings each tracked model center through the "ai" service at an interval read from global config.
 * After a successful ping, a model center that has no zdfs yet gets one: the tracker sends an
 * AddZdfsMsg to the "zdfs" service, and ModelCenterTrackerCallBack stores the result. startHook
 * restarts the pings whenever the interval setting changes. Because a failed add leaves zdfs null,
 * the next successful ping simply tries again.
 */
package org.fenlario.ai;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.message.ModelCenterPingMsg;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.tracker.PingTracker;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.zdfs.AddZdfsMsg;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class ModelCenterTracker extends PingTracker {
    static final CLogger logger = Utils.getLogger(ModelCenterTracker.class);

    @Autowired
    private CloudBus bus;
    /**
     * Package-visible so that ModelCenterTrackerCallBack can reload and save the model center
     * through it.
     */
    @Autowired
    DatabaseFacade dbf;


    @Override
    public String getResourceName() {
        return "model-center";
    }

    @Override
    public NeedReplyMessage getPingMessage(String resUuid) {
        ModelCenterPingMsg msg = new ModelCenterPingMsg();
        msg.setUuid(resUuid);
        // Routes the ping to the "ai" service instance that owns this model center's uuid.
        bus.makeTargetServiceIdByResourceUuid(msg, "ai", resUuid);
        return msg;
    }

    @Override
    public int getPingInterval() {
        // Read on each call, so the value reflects the current global config setting.
        return AIGlobalConfig.MODEL_CENTER_TRACK_INTERVAL_SECONDS.value(Integer.class);
    }

    @Override
    public int getParallelismDegree() {
        // Reports a parallelism degree of 1 to the base PingTracker.
        return 1;
    }

    @Override
    public void handleReply(String resourceUuid, MessageReply reply) {
        // A failed ping is only logged. No zdfs is requested for an unreachable model center.
        if (!reply.isSuccess()) {
            logger.warn(String.format("[Model Center Tracker]: unable to ping the model center[uuid: %s], %s", resourceUuid, reply.getError()));
            return;
        }
        // Reloads the row, because the model center may have been deleted since the ping was sent.
        // In that case nothing more is done.
        ModelCenterVO modelCenterVO = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, resourceUuid).find();
        if (modelCenterVO == null) {
            return;
        }

        if (modelCenterVO.getZdfs() != null) {
            // already has zdfs
            return;
        }

        // The zdfs is registered with the model center's management IP as host name and its URL.
        AddZdfsMsg msg = new AddZdfsMsg();
        msg.setHostName(modelCenterVO.getManagementIp());
        msg.setUrl(modelCenterVO.getUrl());
        bus.makeTargetServiceIdByResourceUuid(msg, "zdfs", modelCenterVO.getUuid());
        // The callback is given the tracker and the resource uuid so it can reload the row and
        // save it through the tracker's DatabaseFacade once the reply arrives.
        bus.send(msg, new ModelCenterTrackerCallBack(this, null, new AsyncBackup[0], resourceUuid));
    }

    @Override
    protected void startHook() {
        // Changing the interval calls pingIntervalChanged, so running trackers pick up the new
        // period without a restart.
        AIGlobalConfig.MODEL_CENTER_TRACK_INTERVAL_SECONDS.installUpdateExtension((oldConfig, newConfig) -> {
            logger.debug(String.format("%s change from %s to %s, restart model center trackers",
                    oldConfig.getCanonicalName(), oldConfig.value(), newConfig.value()));
            pingIntervalChanged();
        });
    }
}
