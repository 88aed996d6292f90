/* Stand-in for the platform's flow chain builder (workflow). */
package org.fenlario.core.workflow;

import org.fenlario.header.core.workflow.FlowChain;

public class FlowChainBuilder {
    public static FlowChain newSimpleFlowChain() {
        return new SimpleFlowChain();
    }

    /** The same chain: its flows share the one data map (ShareFlow is itself a Flow). */
    public static FlowChain newShareFlowChain() {
        return new SimpleFlowChain();
    }
}
