/*
 * Stand-in for the platform's asynchronous loop (workflow): each(...) starts every item at once,
 * step(..., n) keeps at most n items running. Each item ends with done() (errors added by addError are
 * gathered) or allDone(), which ends the loop at once; the WhileDoneCompletion then gets the ErrorCodeList.
 */
package org.fenlario.core.asyncbatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

public class While<T> {
    public interface Do<T> {
        void accept(T item, WhileCompletion completion);
    }

    private final List<T> items;
    private final ErrorCodeList errors = new ErrorCodeList();
    private Do<T> body;
    private int width;
    private WhileDoneCompletion completion;
    private int next;
    private int running;
    private boolean pumping;
    private boolean finished;

    public While(Collection<T> items) {
        this.items = new ArrayList<>(items);
    }

    public While<T> each(Do<T> body) {
        return step(body, Integer.MAX_VALUE);
    }

    public While<T> step(Do<T> body, int n) {
        this.body = body;
        this.width = Math.max(1, n);
        return this;
    }

    public void run(WhileDoneCompletion completion) {
        this.completion = completion;
        if (items.isEmpty()) {
            finish();
            return;
        }
        pump();
    }

    /** Starts items while there is room; a done() that comes back inside this loop only makes room. */
    private void pump() {
        synchronized (this) {
            if (pumping) {
                return;
            }
            pumping = true;
        }
        while (true) {
            T item;
            synchronized (this) {
                if (finished || next >= items.size() || running >= width) {
                    pumping = false;
                    return;
                }
                item = items.get(next++);
                running++;
            }
            Item c = new Item();
            try {
                body.accept(item, c);
            } catch (RuntimeException e) {
                c.addError(new ErrorCode("SYS.1000", "an item of the loop threw", String.valueOf(e)));
                c.done();
            }
        }
    }

    private void finish() {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        completion.done(errors);
    }

    private class Item implements WhileCompletion {
        private final AtomicBoolean called = new AtomicBoolean();

        @Override
        public void done() {
            if (!called.compareAndSet(false, true)) {
                return;
            }
            boolean last;
            synchronized (While.this) {
                running--;
                last = next >= items.size() && running == 0;
            }
            if (last) {
                finish();
            } else {
                pump();
            }
        }

        @Override
        public void allDone() {
            if (called.compareAndSet(false, true)) {
                finish();
            }
        }

        @Override
        public void addError(ErrorCode error) {
            synchronized (errors) {
                errors.getCauses().add(error);
            }
        }
    }
}
