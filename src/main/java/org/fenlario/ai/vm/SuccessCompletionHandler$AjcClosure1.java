/*
 * Around closure for SuccessCompletionHandler.handle: the handler comes from run's arguments, the
 * data map from captured state, and null is returned.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class SuccessCompletionHandler$AjcClosure1 extends AroundClosure {
    public SuccessCompletionHandler$AjcClosure1(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        Object[] state = this.state;
        SuccessCompletionHandler.handle_aroundBody0((SuccessCompletionHandler)args[0], (Map)state[1]);
        return null;
    }
}
