/*
 * Around-closure that the AsyncBackup aspect proceeds through from done. It calls
 * AIModelManagerImpl$49$2.done_aroundBody0 with the completion in _args[0] and the ErrorCodeList
 * stored at state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class AIModelManagerImpl$49$2$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$49$2$AjcClosure1(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = super.state;
        AIModelManagerImpl$49$2.done_aroundBody0((AIModelManagerImpl$49$2) _args[0], (ErrorCodeList) state[1]);
        return null;
    }
}
