/*
 * Lets the async-backup advice resume the real done body with the captured completion and error
 * list.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class AIModelManagerImpl$5$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$5$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The completion is taken from the arguments, and the error list from the closure's stored
        // state.
        AIModelManagerImpl$5.done_aroundBody0((AIModelManagerImpl$5) args[0], (ErrorCodeList) this.state[1]);
        return null;
    }
}
