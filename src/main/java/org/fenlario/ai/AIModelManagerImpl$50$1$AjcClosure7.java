/*
 * Lets the async-backup advice resume fail_aroundBody6 with the completion and the stored error
 * code.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$50$1$AjcClosure7 extends AroundClosure {
    public AIModelManagerImpl$50$1$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        AIModelManagerImpl$50$1.fail_aroundBody6((AIModelManagerImpl$50$1) args[0], (ErrorCode) this.state[1]);
        return null;
    }
}
