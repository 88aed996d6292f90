/*
 * Closure through which the around advice reaches restartModelServiceGroup's body. It unpacks the
 * backend, group record, Completion and JoinPoint from state positions 0 to 3. The result travels
 * through the completion, so run returns null.
 */
package org.fenlario.ai.vm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.header.core.Completion;

public class VmModelServiceBackend$AjcClosure9
        extends AroundClosure {
    public VmModelServiceBackend$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        VmModelServiceBackend.restartModelServiceGroup_aroundBody8((VmModelServiceBackend) state[0], (ModelServiceInstanceGroupVO) state[1], (Completion) state[2],
                (JoinPoint) state[3]);

        return null;
    }
}
