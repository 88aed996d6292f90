/*
 * Unlike the other closures shown here, this one reads the callback from state[0] instead of
 * args[0], along with the tokens from state[1] and the data from state[2].
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$101$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$101$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$101.handleEvent((AIModelManagerImpl$101) state[0], (Map) state[1], state[2]);
        return null;
    }
}
