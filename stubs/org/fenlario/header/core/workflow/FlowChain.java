/* Stand-in for the platform's flow chain (workflow): flows run in order on one data map; a failure rolls back, then the error handler runs. */
package org.fenlario.header.core.workflow;

public interface FlowChain {
    FlowChain setName(String name);

    FlowChain then(Flow flow);

    FlowChain done(FlowDoneHandler handler);

    FlowChain error(FlowErrorHandler handler);

    void start();
}
