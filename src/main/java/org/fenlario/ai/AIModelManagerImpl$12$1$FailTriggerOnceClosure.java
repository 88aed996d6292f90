package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$12$1$FailTriggerOnceClosure extends AroundClosure {

    public AIModelManagerImpl$12$1$FailTriggerOnceClosure(Object[] state) {
        super(state);
    }
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$12$1.failTriggerOnce((AIModelManagerImpl$12$1)args[0], (ErrorCode)state[1]);
        return null;
    }
}
