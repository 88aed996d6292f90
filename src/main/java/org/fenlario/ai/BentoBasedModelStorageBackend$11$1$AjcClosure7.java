/*
 * Around-closure handed to the AsyncBackupAspect fail advice; running it calls
 * BentoBasedModelStorageBackend$11$1.failBody6 with the completion from args[0] and the ErrorCode
 * at state[1], returning null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class BentoBasedModelStorageBackend$11$1$AjcClosure7 extends AroundClosure {
    public BentoBasedModelStorageBackend$11$1$AjcClosure7(Object[] args) {
      super(args);
    }

    public Object run(Object[] args) {
      Object[] state = this.state;
      BentoBasedModelStorageBackend$11$1.failBody6((BentoBasedModelStorageBackend$11$1) args[0], (ErrorCode) state[1]);
      return null;
    }
}
