/*
 * AspectJ around-closure for the error handler: it takes the handler from args[0] of run, and the
 * error code and data map from slots 1 and 2 of its construction array.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public
class AIModelManagerImpl$34$AjcClosure1
extends AroundClosure {

    public AIModelManagerImpl$34$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$34.handle_aroundBody0((AIModelManagerImpl$34)args[0], (ErrorCode)state[1], (Map)state[2]);
        return null;
    }
}
