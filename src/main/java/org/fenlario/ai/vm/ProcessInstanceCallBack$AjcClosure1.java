/*
 * Around closure for ProcessInstanceCallBack.run: the callback comes from run's arguments and the
 * message reply from captured state, and the void body makes run return null.
 */
package org.fenlario.ai.vm;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ProcessInstanceCallBack$AjcClosure1 extends AroundClosure {
    public ProcessInstanceCallBack$AjcClosure1(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        Object[] state = this.state;
        ProcessInstanceCallBack.run_aroundBody0((ProcessInstanceCallBack)args[0], (MessageReply)state[1]);
        return null;
    }
}
