/*
 * AspectJ around-closure: when the advice proceeds, it calls
 * AIModelManagerImpl$6.success_aroundBody2, taking the target from args[0] and the response list
 * from the stored state[1].
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$6$AjcClosure3 extends AroundClosure {
    public AIModelManagerImpl$6$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (this.state);
        AIModelManagerImpl$6.success_aroundBody2((AIModelManagerImpl$6) args[0],
                (List<BentoBasedModelStorageBackend.UploadModelServiceResponse>) state[1]);
        return null;
    }
}
