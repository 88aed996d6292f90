/*
 * AspectJ around closure that replays the body of FailCompletionHandler.handle: run takes the
 * handler from its own arguments, takes the error code and data from captured state, and returns
 * null.
 */
package org.fenlario.ai.vm;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FailCompletionHandler$AjcClosure1 extends AroundClosure {
    public FailCompletionHandler$AjcClosure1(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        Object[] state = this.state;
        FailCompletionHandler.handle_aroundBody0((FailCompletionHandler)args[0], (ErrorCode)state[1], (Map)state[2]);
        return null;
    }
}
