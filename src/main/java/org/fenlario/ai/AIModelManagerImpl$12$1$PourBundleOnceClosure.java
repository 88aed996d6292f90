package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$12$1$PourBundleOnceClosure extends AroundClosure {

    public AIModelManagerImpl$12$1$PourBundleOnceClosure(Object[] state) {
        super(state);
    }
    public Object run(Object[] args) {
        Object[] state = super.state;
        AIModelManagerImpl$12$1.pourBundleOnce((AIModelManagerImpl$12$1)args[0], (AIModelManagerImpl.ModelBundle)state[1]);
        return null;
    }
}
