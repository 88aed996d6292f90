/*
 * Around closure that resumes AIModelManagerImpl$65's done handling, taking the handler from the
 * array passed to run and the data map from the captured state.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$65$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$65$AjcClosure1(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        AIModelManagerImpl$65.handle_aroundBody0((AIModelManagerImpl$65)os[0], (Map)state[1]);
        return null;
    }
}
