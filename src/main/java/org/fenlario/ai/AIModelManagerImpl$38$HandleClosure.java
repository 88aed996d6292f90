/*
 * AsyncBackupAspect runs this to reach handleBody. The handler comes from args[0], while the error
 * and the flow data come from the captured state[1] and state[2].
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$38$HandleClosure extends AroundClosure {
    public AIModelManagerImpl$38$HandleClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$38.handleBody((AIModelManagerImpl$38) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
