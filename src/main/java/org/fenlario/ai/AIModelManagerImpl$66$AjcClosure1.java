/*
 * Around closure that resumes AIModelManagerImpl$66's error handling, taking the handler from the
 * array passed to run and the error code and data map from the captured state.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$66$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$66$AjcClosure1(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        AIModelManagerImpl$66.handle_aroundBody0((AIModelManagerImpl$66)os[0], (ErrorCode)state[1], (Map)state[2]);
        return null;
    }
}
