/*
 * AspectJ around closure that forwards the callback from args[0] and the reply stored at state
 * index 1 to VmModelServiceBackend$2$2.run_aroundBody0.
 */
package org.fenlario.ai.vm;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class VmModelServiceBackend$2$2$AjcClosure1 extends AroundClosure{
    public VmModelServiceBackend$2$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        VmModelServiceBackend$2$2.run_aroundBody0((VmModelServiceBackend$2$2)args[0], (MessageReply)state[1]);
        return null;
    }
}
