/* Stand-in for the platform's latch: calls its completion once it has been acked the given number of times. */
package org.fenlario.header.core;

import java.util.concurrent.atomic.AtomicInteger;

public class AsyncLatch {
    private final AtomicInteger count;
    private final NoErrorCompletion completion;

    public AsyncLatch(int count, NoErrorCompletion completion) {
        this.count = new AtomicInteger(count);
        this.completion = completion;
        if (count <= 0) {
            completion.done();
        }
    }

    public void ack() {
        if (count.decrementAndGet() == 0) {
            completion.done();
        }
    }
}
