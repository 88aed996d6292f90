/*
 * Closure that AsyncBackupAspect's advice runs to proceed into
 * AIModelManagerImpl$92.done_aroundBody0. The target comes from args[0], and the ErrorCodeList
 * comes from slot 1 of the constructor array.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class AIModelManagerImpl$92$AjcClosure1 extends AroundClosure { // class org.fenlario.ai.AIModelManagerImpl$92$AjcClosure1

    public AIModelManagerImpl$92$AjcClosure1(Object[] array) {
        super(array);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$92.done_aroundBody0((AIModelManagerImpl$92) args[0], (ErrorCodeList) state[1]);
        return null;
    }
}
