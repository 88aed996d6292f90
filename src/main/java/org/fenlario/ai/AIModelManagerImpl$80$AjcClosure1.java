/*
 * Around-advice closure that calls AIModelManagerImpl$80.success_aroundBody0. It takes the target
 * from args[0] and the ModelCenterServiceInventory from state index 1, in the order the closure's
 * state array was built.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.ModelCenterServiceInventory;

public class AIModelManagerImpl$80$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$80$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$80.success_aroundBody0((AIModelManagerImpl$80) args[0], (ModelCenterServiceInventory) state[1]);
        return null;
    }
}
