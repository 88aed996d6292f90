/*
 * Stand-in for the platform's share flow (workflow): a Flow made of the flows setup() adds with flow(...),
 * run in order on the chain's data map. A failing inner flow fails this flow; its rollback undoes the inner
 * flows it started, in reverse order.
 */
package org.fenlario.core.workflow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

public abstract class ShareFlow implements Flow {
    private final List<Flow> flows = new ArrayList<>();
    private final List<Flow> started = new ArrayList<>();
    private boolean setUp;

    public abstract void setup();

    protected void flow(Flow flow) {
        flows.add(flow);
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        if (!setUp) {
            setUp = true;
            setup();
        }
        runFlow(0, trigger, data);
    }

    private void runFlow(int index, FlowTrigger outer, Map data) {
        while (index < flows.size() && flows.get(index).skip(data)) {
            index++;
        }
        if (index == flows.size()) {
            outer.next();
            return;
        }
        Flow flow = flows.get(index);
        started.add(flow);
        int nextIndex = index + 1;
        flow.run(new FlowTrigger() {
            @Override
            public void next() {
                runFlow(nextIndex, outer, data);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                outer.fail(errorCode);
            }
        }, data);
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        rollbackFlow(started.size() - 1, trigger, data);
    }

    private void rollbackFlow(int index, FlowRollback outer, Map data) {
        if (index < 0) {
            outer.rollback();
            return;
        }
        started.get(index).rollback(new FlowRollback() {
            @Override
            public void rollback() {
                rollbackFlow(index - 1, outer, data);
            }

            @Override
            public ErrorCode getErrorCode() {
                return outer.getErrorCode();
            }
        }, data);
    }
}
