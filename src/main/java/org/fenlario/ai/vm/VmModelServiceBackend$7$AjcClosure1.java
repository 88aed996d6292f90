/*
 * Closure run by AsyncBackupAspect's around advice to reach the error handler's body. The handler
 * comes from args[0], the error code from state[1] and the flow data from state[2].
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class VmModelServiceBackend$7$AjcClosure1
        extends AroundClosure {
    public VmModelServiceBackend$7$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VmModelServiceBackend$7.handle_aroundBody0((VmModelServiceBackend$7) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
