/*
 * An AspectJ around closure that, when the advice proceeds, calls
 * AIModelManagerImpl$10.handleReply with the handler from args[0], the ErrorCode from state[1] and
 * the data map from state[2].
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$10$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$10$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$10.handleReply((AIModelManagerImpl$10) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
