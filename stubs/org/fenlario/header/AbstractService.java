/* Stand-in for the platform's base class of services (a Service bean is registered on the bus under its getId()); a
 * service with nothing to start or stop keeps these. */
package org.fenlario.header;

public abstract class AbstractService implements Service {
    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }
}
