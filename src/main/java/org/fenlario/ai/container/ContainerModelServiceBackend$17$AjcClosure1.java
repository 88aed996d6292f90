/*
 * Around-advice closure that resumes the done handler. run takes the handler from the argument
 * array it is given and the data map from the state array captured at construction. It then calls
 * handle_aroundBody0 and returns null.
 */
package org.fenlario.ai.container;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ContainerModelServiceBackend$17$AjcClosure1 extends AroundClosure {
  
    public ContainerModelServiceBackend$17$AjcClosure1(Object[] args) {
        super(args);
    }
  
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        org.fenlario.ai.container.ContainerModelServiceBackend$17.handle_aroundBody0((ContainerModelServiceBackend$17) args[0],(Map) state[1]);
        return null;
    }
}
