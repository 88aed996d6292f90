/*
 * Closure that AsyncBackupAspect's around advice runs to reach the done handler's body. The
 * handler comes from args[0] of run and the flow data from state[1].
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class VmModelServiceBackend$6$AjcClosure1
        extends AroundClosure {
    public VmModelServiceBackend$6$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VmModelServiceBackend$6.handle_aroundBody0((VmModelServiceBackend$6) args[0], (Map) state[1]);
        return null;
    }
}
