/*
 * Closure through which the around advice reaches cancelTask's body. It unpacks the backend,
 * instance, a String, the Completion and the JoinPoint from state positions 0 to 4. The caller
 * must keep that order.
 */
package org.fenlario.ai.vm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.Completion;

public class VmModelServiceBackend$AjcClosure5
        extends AroundClosure {
    public VmModelServiceBackend$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VmModelServiceBackend.cancelTask_aroundBody4((VmModelServiceBackend) state[0], (ModelServiceInstanceVO) state[1], (String) state[2], (Completion) state[3], (JoinPoint) state[4]);

        return null;
    }
}
