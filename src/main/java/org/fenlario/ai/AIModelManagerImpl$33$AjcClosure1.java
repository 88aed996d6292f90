/*
 * AspectJ around-closure for the done handler: it takes the handler from args[0] of run and the
 * data map from slot 1 of its construction array.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public
class AIModelManagerImpl$33$AjcClosure1
extends AroundClosure {

    public AIModelManagerImpl$33$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$33.handle_aroundBody0((AIModelManagerImpl$33)args[0], (Map)state[1]);
        return null;
    }
}
