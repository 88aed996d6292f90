/* Stand-in for the platform's thread facade (threads): the bean behind ThreadFacade, on a worker pool and a ScheduledExecutorService. */
package org.fenlario.core.thread;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.springframework.beans.factory.DisposableBean;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class ThreadFacadeImpl implements ThreadFacade, DisposableBean {
    private static final CLogger logger = Utils.getLogger(ThreadFacadeImpl.class);

    private final ExecutorService workers = Executors.newCachedThreadPool(daemonThreads("worker"));
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(8, daemonThreads("timer"));
    /** Sync signature -> its queue; a queue is dropped once it is empty and idle. */
    private final Map<String, SyncQueue> queues = new HashMap<>();
    /** Sync signature -> the done handlers waiting for the single flight that runs. */
    private final Map<String, List<Consumer<SingleFlightTask.Result>>> flights = new HashMap<>();

    private static ThreadFactory daemonThreads(String kind) {
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, "thdf-" + kind + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    private static class SyncQueue {
        final Deque<QueuedTask> pending = new ArrayDeque<>();
        int running;
    }

    /** A task waiting in a queue: body runs it and calls release once it no longer holds its place. */
    private static class QueuedTask {
        final String name;
        final int level;
        final Consumer<Runnable> body;

        QueuedTask(String name, int level, Consumer<Runnable> body) {
            this.name = name;
            this.level = Math.max(1, level);
            this.body = body;
        }
    }

    private void enqueue(String signature, QueuedTask task) {
        synchronized (queues) {
            queues.computeIfAbsent(signature, k -> new SyncQueue()).pending.add(task);
        }
        drain(signature);
    }

    private void drain(String signature) {
        List<QueuedTask> ready = new ArrayList<>();
        synchronized (queues) {
            SyncQueue q = queues.get(signature);
            if (q == null) {
                return;
            }
            while (!q.pending.isEmpty() && q.running < q.pending.peek().level) {
                ready.add(q.pending.poll());
                q.running++;
            }
            if (q.running == 0 && q.pending.isEmpty()) {
                queues.remove(signature);
            }
        }

        for (QueuedTask task : ready) {
            AtomicBoolean released = new AtomicBoolean();
            Runnable release = () -> {
                if (!released.compareAndSet(false, true)) {
                    return;
                }
                synchronized (queues) {
                    queues.get(signature).running--;
                }
                drain(signature);
            };
            workers.execute(() -> {
                try {
                    task.body.accept(release);
                } catch (Throwable t) {
                    logger.warn(String.format("task[%s] of queue[%s] threw, freeing its place", task.name, signature), t);
                    release.run();
                }
            });
        }
    }

    @Override
    public void chainSubmit(ChainTask task) {
        enqueue(task.getSyncSignature(), new QueuedTask(task.getName(), task.getSyncLevel(),
                release -> task.run(release::run)));
    }

    @Override
    public Future<Void> submitPeriodicTask(PeriodicTask task) {
        Periodic periodic = new Periodic(task);
        periodic.schedule();
        return periodic;
    }

    /** Reschedules itself after each run, with the interval read again, until cancelled. */
    private class Periodic implements Future<Void>, Runnable {
        private final PeriodicTask task;
        private boolean cancelled;
        private ScheduledFuture<?> current;

        Periodic(PeriodicTask task) {
            this.task = task;
        }

        synchronized void schedule() {
            if (!cancelled) {
                current = timer.schedule(this, task.getInterval(), task.getTimeUnit());
            }
        }

        @Override
        public void run() {
            if (isCancelled()) {
                return;
            }
            try {
                task.run();
            } catch (Throwable t) {
                logger.warn(String.format("periodic task[%s] failed", task.getName()), t);
            } finally {
                schedule();
            }
        }

        @Override
        public synchronized boolean cancel(boolean mayInterruptIfRunning) {
            if (cancelled) {
                return false;
            }
            cancelled = true;
            if (current != null) {
                current.cancel(mayInterruptIfRunning);
            }
            notifyAll();
            return true;
        }

        @Override
        public synchronized boolean isCancelled() {
            return cancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return cancelled;
        }

        @Override
        public synchronized Void get() throws InterruptedException {
            while (!cancelled) {
                wait();
            }
            throw new CancellationException();
        }

        @Override
        public synchronized Void get(long timeout, TimeUnit unit) throws InterruptedException {
            long end = System.nanoTime() + unit.toNanos(timeout);
            while (!cancelled && System.nanoTime() < end) {
                TimeUnit.NANOSECONDS.timedWait(this, end - System.nanoTime());
            }
            if (cancelled) {
                throw new CancellationException();
            }
            return null;
        }
    }

    @Override
    public void singleFlightSubmit(SingleFlightTask task) {
        String signature = task.syncSignature;
        List<Consumer<SingleFlightTask.Result>> flight = new ArrayList<>();
        synchronized (flights) {
            List<Consumer<SingleFlightTask.Result>> waiting = flights.get(signature);
            if (waiting != null) {
                waiting.add(task.done);
                return;
            }
            flight.add(task.done);
            flights.put(signature, flight);
        }

        workers.execute(() -> {
            ReturnValueCompletion<Object> completion = new ReturnValueCompletion<Object>(null) {
                @Override
                public void success(Object returnValue) {
                    land(signature, flight, new SingleFlightTask.Result(returnValue, null));
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    land(signature, flight, new SingleFlightTask.Result(null, errorCode));
                }
            };
            try {
                task.body.accept(completion);
            } catch (Throwable t) {
                completion.fail(new ErrorCode("SYS.1000", "single flight task threw", String.valueOf(t)));
            }
        });
    }

    /** Hands the result to everyone who waited for this flight; a second completion of it finds nobody. */
    private void land(String signature, List<Consumer<SingleFlightTask.Result>> flight, SingleFlightTask.Result result) {
        synchronized (flights) {
            if (flights.get(signature) != flight) {
                return;
            }
            flights.remove(signature);
        }
        for (Consumer<SingleFlightTask.Result> done : flight) {
            if (done != null) {
                done.accept(result);
            }
        }
    }

    @Override
    public void destroy() {
        timer.shutdownNow();
        workers.shutdownNow();
    }
}
