/*
 * Closure through which the around advice reaches getTaskProgress's body. It unpacks the backend,
 * instance, ReturnValueCompletion and JoinPoint from state positions 0 to 3. The progress goes
 * back through the completion, so run returns null.
 */
package org.fenlario.ai.vm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.ReturnValueCompletion;

public class VmModelServiceBackend$AjcClosure7
        extends AroundClosure {
    public VmModelServiceBackend$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VmModelServiceBackend.getTaskProgress_aroundBody6((VmModelServiceBackend) state[0], (ModelServiceInstanceVO) state[1], (ReturnValueCompletion) state[2],
                (JoinPoint) state[3]);

        return null;
    }
}
