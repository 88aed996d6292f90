/*
 * Around-closure that the AsyncBackup aspect proceeds through from fail. It calls fail_aroundBody6
 * with the completion and the ErrorCode stored at state[1]; that method adds the single-call
 * guard.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$49$1$AjcClosure7 extends AroundClosure {
    public AIModelManagerImpl$49$1$AjcClosure7(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = super.state;
        AIModelManagerImpl$49$1.fail_aroundBody6((AIModelManagerImpl$49$1) _args[0], (ErrorCode) state[1]);
        return null;
    }
}
