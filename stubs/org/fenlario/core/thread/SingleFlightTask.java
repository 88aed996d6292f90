/* Stand-in for the platform's single-flight task (threads): one run per sync signature at a time, its result shared by all who asked. */
package org.fenlario.core.thread;

import java.util.function.Consumer;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;

public class SingleFlightTask {
    String syncSignature;
    Consumer<ReturnValueCompletion<Object>> body;
    Consumer<Result> done;

    public SingleFlightTask(AsyncBackup backup) {
    }

    public SingleFlightTask setSyncSignature(String syncSignature) {
        this.syncSignature = syncSignature;
        return this;
    }

    public SingleFlightTask run(Consumer<ReturnValueCompletion<Object>> body) {
        this.body = body;
        return this;
    }

    public SingleFlightTask done(Consumer<Result> done) {
        this.done = done;
        return this;
    }

    /** What a run ended with: its value, or the error it failed with. */
    public static class Result {
        private final Object result;
        private final ErrorCode errorCode;

        Result(Object result, ErrorCode errorCode) {
            this.result = result;
            this.errorCode = errorCode;
        }

        public boolean isSuccess() {
            return errorCode == null;
        }

        public Object getResult() {
            return result;
        }
    }
}
