/*
 * Resumes lambda$0_aroundBody124 under AspectJ around advice, replaying eight captured values that
 * include a SyncAINginxConfigurationMsg, a ModelStorageBackend and a WhileCompletion.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.SyncAINginxConfigurationMsg;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$AjcClosure125 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure125(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 1 and 5 are cast to raw Lists, so their element types are not checked here, and
        // slots 3 and 6 stay boxed as Boolean and Integer.
        AIModelManagerImpl.lambda$0_aroundBody124((AIModelManagerImpl)state[0], (List)state[1], (ModelStorageBackend)state[2], (Boolean)state[3], (SyncAINginxConfigurationMsg)state[4], (List)state[5], (Integer)state[6], (WhileCompletion)state[7], (JoinPoint)state[8]);
        return null;
    }
}
