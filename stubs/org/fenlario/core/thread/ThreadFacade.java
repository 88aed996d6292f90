/* Stand-in for the platform's thread facade (threads): chain and sync tasks queued by sync signature, periodic, timeout and single-flight tasks. */
package org.fenlario.core.thread;

import java.util.concurrent.Future;

public interface ThreadFacade {
    /** Queues the task behind the others of its sync signature; it holds its place until it calls chain.next(). */
    void chainSubmit(ChainTask task);

    /** Queues the task behind the others of its sync signature; it holds its place until call() returns. */

    /** Runs the task every getInterval() (read again before each run) until the returned future is cancelled. */
    Future<Void> submitPeriodicTask(PeriodicTask task);

    /** Runs the task once after the delay. */

    /** Runs the task unless one of the same sync signature is running; every waiting task gets that run's result. */
    void singleFlightSubmit(SingleFlightTask task);
}
