/*
 * Stand-in for the platform's flow chain (workflow): runs the flows in order on one data map, skipping
 * those whose skip(data) is true, then the done handler. When a flow fails (or throws), the flows started
 * so far, the failed one included, are rolled back in reverse order, then the error handler gets the error.
 */
package org.fenlario.core.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

class SimpleFlowChain implements FlowChain {
    private static final CLogger logger = Utils.getLogger(SimpleFlowChain.class);

    private String name;
    private final List<Flow> flows = new ArrayList<>();
    private final List<Flow> started = new ArrayList<>();
    private final Map data = new HashMap();
    private FlowDoneHandler doneHandler;
    private FlowErrorHandler errorHandler;
    private ErrorCode error;

    @Override
    public FlowChain setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public FlowChain then(Flow flow) {
        flows.add(flow);
        return this;
    }

    @Override
    public FlowChain done(FlowDoneHandler handler) {
        this.doneHandler = handler;
        return this;
    }

    @Override
    public FlowChain error(FlowErrorHandler handler) {
        this.errorHandler = handler;
        return this;
    }

    @Override
    public void start() {
        runFlow(0);
    }

    private void runFlow(int index) {
        while (index < flows.size() && flows.get(index).skip(data)) {
            index++;
        }
        if (index == flows.size()) {
            if (doneHandler != null) {
                doneHandler.handle(data);
            }
            return;
        }

        Flow flow = flows.get(index);
        started.add(flow);
        int nextIndex = index + 1;
        AtomicBoolean called = new AtomicBoolean();
        FlowTrigger trigger = new FlowTrigger() {
            @Override
            public void next() {
                if (called.compareAndSet(false, true)) {
                    runFlow(nextIndex);
                }
            }

            @Override
            public void fail(ErrorCode errorCode) {
                if (called.compareAndSet(false, true)) {
                    logger.debug(String.format("flow chain[%s] failed at flow %s: %s", name, flow.getClass().getName(), errorCode));
                    error = errorCode;
                    rollbackFlow(started.size() - 1);
                }
            }
        };
        try {
            flow.run(trigger, data);
        } catch (Throwable t) {
            logger.warn(String.format("flow %s of chain[%s] threw", flow.getClass().getName(), name), t);
            trigger.fail(new ErrorCode("SYS.1000", "flow threw an exception", String.valueOf(t)));
        }
    }

    private void rollbackFlow(int index) {
        if (index < 0) {
            if (errorHandler != null) {
                errorHandler.handle(error, data);
            }
            return;
        }

        Flow flow = started.get(index);
        AtomicBoolean called = new AtomicBoolean();
        FlowRollback trigger = new FlowRollback() {
            @Override
            public void rollback() {
                if (called.compareAndSet(false, true)) {
                    rollbackFlow(index - 1);
                }
            }

            @Override
            public ErrorCode getErrorCode() {
                return error;
            }
        };
        try {
            flow.rollback(trigger, data);
        } catch (Throwable t) {
            logger.warn(String.format("rollback of flow %s of chain[%s] threw", flow.getClass().getName(), name), t);
            trigger.rollback();
        }
    }
}
