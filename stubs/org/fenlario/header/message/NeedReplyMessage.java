/* Stand-in for the platform's message that the receiver answers with a MessageReply. */
package org.fenlario.header.message;

import java.util.concurrent.TimeUnit;

public abstract class NeedReplyMessage extends Message {
    /** Milliseconds; -1 means the bus's default. */
    private long timeout = -1;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTimeout(long time, TimeUnit unit) {
        this.timeout = unit.toMillis(time);
    }
}
