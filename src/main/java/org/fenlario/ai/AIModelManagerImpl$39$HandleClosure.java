/*
 * AsyncBackupAspect runs this to reach handleBody, taking the handler from args[0] and the flow
 * data from the captured state[1].
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$39$HandleClosure extends AroundClosure {
    public AIModelManagerImpl$39$HandleClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$39.handleBody((AIModelManagerImpl$39) args[0], (Map) state[1]);
        return null;
    }
}
