/*
 * AspectJ around closure whose run calls VmModelServiceBackend$15.handle_aroundBody0 when the
 * advice proceeds.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class VmModelServiceBackend$15$AjcClosure1 extends AroundClosure{
    public VmModelServiceBackend$15$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // The handler comes from the proceed arguments, but the error code and data come from the
        // state array built in handle as {handler, errCode, data}.
        VmModelServiceBackend$15.handle_aroundBody0((VmModelServiceBackend$15)args[0], (ErrorCode)state[1], (Map)state[2]);
        return null;
    }
}
