package org.fenlario.ai.entity;

import org.aspectj.runtime.internal.AroundClosure;

// proceeds with the original getAccountUuid body when the around advice continues
public class AccountUuidClosure extends AroundClosure {
    public AccountUuidClosure(Object[] state) {
        super(state);
    }

    /**
     * args[0] must be an ApplicationDevelopmentServiceVO; any other type throws
     * ClassCastException.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ApplicationDevelopmentServiceVO.getAccountUuidBody((ApplicationDevelopmentServiceVO) args[0]);
    }
}
