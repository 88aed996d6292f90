/*
 * Stand-in for the platform's batch tracker (threads): every getTaskInterval() seconds it calls
 * executionHook(), then executeTask with all the tracked resources at once. The host starts it as a
 * Component.
 */
package org.fenlario.core.tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.thread.PeriodicTask;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.header.Component;

public abstract class BatchTracker implements Component {
    @Autowired
    private ThreadFacade thdf;

    private final Set<String> resourceUuids = ConcurrentHashMap.newKeySet();
    private Future<Void> batchTask;

    public abstract String getResourceName();

    public abstract long getTaskInterval();

    public abstract void executeTask(List<String> resourceUuids);

    public abstract void rescan();

    public void executionHook() {
    }

    protected void startHook() {
    }

    public void track(String resourceUuid) {
        resourceUuids.add(resourceUuid);
    }

    public void untrackIf(Predicate<String> condition) {
        resourceUuids.removeIf(condition);
    }

    /** Starts over with the interval read again. */
    public synchronized void taskIntervalChanged() {
        if (batchTask != null) {
            batchTask.cancel(false);
        }
        batchTask = thdf.submitPeriodicTask(new PeriodicTask() {
            @Override
            public TimeUnit getTimeUnit() {
                return TimeUnit.SECONDS;
            }

            @Override
            public long getInterval() {
                return getTaskInterval();
            }

            @Override
            public String getName() {
                return "batch-tracker-" + getResourceName();
            }

            @Override
            public void run() {
                executionHook();
                List<String> uuids = new ArrayList<>(resourceUuids);
                if (!uuids.isEmpty()) {
                    executeTask(uuids);
                }
            }
        });
    }

    @Override
    public boolean start() {
        startHook();
        taskIntervalChanged();
        return true;
    }

    @Override
    public synchronized boolean stop() {
        if (batchTask != null) {
            batchTask.cancel(false);
            batchTask = null;
        }
        return true;
    }
}
