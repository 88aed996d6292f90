/*
 * AspectJ around-closure: when the advice proceeds, it calls
 * AIModelManagerImpl$60.done_aroundBody0 with the target from args[0] and the ErrorCodeList kept
 * in state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class AIModelManagerImpl$60$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$60$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (this.state);
        AIModelManagerImpl$60.done_aroundBody0((AIModelManagerImpl$60) args[0],
                (ErrorCodeList) state[1]);
        return null;
    }
}
