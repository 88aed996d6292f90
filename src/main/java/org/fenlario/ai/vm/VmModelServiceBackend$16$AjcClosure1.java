/*
 * AspectJ around closure that calls VmModelServiceBackend$16.handle_aroundBody0 with the handler
 * from args[0] and the data map stored at state index 1.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class VmModelServiceBackend$16$AjcClosure1 extends AroundClosure{
    public VmModelServiceBackend$16$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        VmModelServiceBackend$16.handle_aroundBody0((VmModelServiceBackend$16)args[0], (Map)state[1]);
        return null;
    }
}
