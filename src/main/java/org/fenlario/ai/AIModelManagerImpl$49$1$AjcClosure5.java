/*
 * Around-closure that the single-call aspect proceeds through on the fail path. It calls
 * fail_aroundBody4 with the completion from _args[0] and the ErrorCode stored at state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$49$1$AjcClosure5 extends AroundClosure {
    public AIModelManagerImpl$49$1$AjcClosure5(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = super.state;
        AIModelManagerImpl$49$1.fail_aroundBody4((AIModelManagerImpl$49$1) _args[0], (ErrorCode) state[1]);
        return null;
    }
}
