/* Stand-in for the platform's flow (workflow): one step of a FlowChain, with its rollback; skip(data) leaves it out. */
package org.fenlario.header.core.workflow;

import java.util.Map;

public interface Flow {
    void run(FlowTrigger trigger, Map data);

    void rollback(FlowRollback trigger, Map data);

    default boolean skip(Map data) {
        return false;
    }
}
