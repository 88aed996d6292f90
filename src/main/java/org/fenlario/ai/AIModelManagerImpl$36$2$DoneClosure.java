/*
 * AsyncBackupAspect runs this to reach doneBody. The handler comes from args[0] at run time, but
 * the error list comes from the captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class AIModelManagerImpl$36$2$DoneClosure extends AroundClosure {
    public AIModelManagerImpl$36$2$DoneClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AIModelManagerImpl$36$2.doneBody((AIModelManagerImpl$36$2) args[0], (ErrorCodeList) state[1]);
        return null;
    }
}
