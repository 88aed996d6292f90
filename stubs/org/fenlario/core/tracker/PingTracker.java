/*
 * Stand-in for the platform's ping tracker (threads): every getPingInterval() seconds it sends
 * getPingMessage(uuid) on the bus for each tracked resource, getParallelismDegree() at a time, and hands
 * each reply to handleReply. The host starts it as a Component.
 */
package org.fenlario.core.tracker;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.thread.PeriodicTask;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.header.Component;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;

public abstract class PingTracker implements Component {
    @Autowired
    private ThreadFacade thdf;
    @Autowired
    private CloudBus bus;

    private final Set<String> resourceUuids = ConcurrentHashMap.newKeySet();
    private final AtomicBoolean pinging = new AtomicBoolean();
    private Future<Void> pingTask;

    public abstract String getResourceName();

    public abstract NeedReplyMessage getPingMessage(String resourceUuid);

    public abstract int getPingInterval();

    public abstract int getParallelismDegree();

    public abstract void handleReply(String resourceUuid, MessageReply reply);

    protected void startHook() {
    }

    public void track(String resourceUuid) {
        resourceUuids.add(resourceUuid);
    }

    public void untrack(String resourceUuid) {
        resourceUuids.remove(resourceUuid);
    }

    /** Starts over with the interval read again. */
    public synchronized void pingIntervalChanged() {
        if (pingTask != null) {
            pingTask.cancel(false);
        }
        pingTask = thdf.submitPeriodicTask(new PeriodicTask() {
            @Override
            public TimeUnit getTimeUnit() {
                return TimeUnit.SECONDS;
            }

            @Override
            public long getInterval() {
                return getPingInterval();
            }

            @Override
            public String getName() {
                return "ping-tracker-" + getResourceName();
            }

            @Override
            public void run() {
                pingAll();
            }
        });
    }

    /** One round at a time: a tick that comes while the last round still waits for replies is dropped. */
    private void pingAll() {
        if (resourceUuids.isEmpty() || !pinging.compareAndSet(false, true)) {
            return;
        }
        new While<>(new ArrayList<>(resourceUuids)).step((uuid, completion) -> {
            bus.send(getPingMessage(uuid), new CloudBusCallBack(completion) {
                @Override
                public void run(MessageReply reply) {
                    try {
                        if (resourceUuids.contains(uuid)) {
                            handleReply(uuid, reply);
                        }
                    } finally {
                        completion.done();
                    }
                }
            });
        }, getParallelismDegree()).run(new WhileDoneCompletion(null) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                pinging.set(false);
            }
        });
    }

    @Override
    public boolean start() {
        startHook();
        pingIntervalChanged();
        return true;
    }

    @Override
    public synchronized boolean stop() {
        if (pingTask != null) {
            pingTask.cancel(false);
            pingTask = null;
        }
        return true;
    }
}
