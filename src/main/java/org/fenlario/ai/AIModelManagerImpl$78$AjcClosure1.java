/*
 * Around-advice closure for the body of AIModelManagerImpl$78.handle. It takes the handler from
 * args[0], the error code from state index 1 and the data map from state index 2.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$78$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$78$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$78.handle_aroundBody0((AIModelManagerImpl$78) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
