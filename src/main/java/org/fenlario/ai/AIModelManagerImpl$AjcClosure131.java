/*
 * Resumes lambda$13_aroundBody130 under AspectJ around advice with a list, a
 * DeleteModelServiceInstanceGroupMsg and a WhileCompletion.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$AjcClosure131 extends AroundClosure {
    public AIModelManagerImpl$AjcClosure131(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Five state slots are read, so a shorter array throws ArrayIndexOutOfBoundsException
        // before the body is entered.
        AIModelManagerImpl.lambda$13_aroundBody130((AIModelManagerImpl)state[0], (List)state[1], (DeleteModelServiceInstanceGroupMsg)state[2], (WhileCompletion)state[3], (JoinPoint)state[4]);
        return null;
    }
}
