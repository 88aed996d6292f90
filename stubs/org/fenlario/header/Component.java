/* Stand-in for the platform's component: started and stopped by the host. */
package org.fenlario.header;

public interface Component {
    boolean start();

    boolean stop();
}
