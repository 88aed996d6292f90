/*
 * Outer failure closure. The async-backup aspect proceeds through it into wrapFail, with the
 * completion from the proceed arguments and the ErrorCode from state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$7$1$AjcClosure7 extends AroundClosure {
	public AIModelManagerImpl$7$1$AjcClosure7(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		AIModelManagerImpl$7$1.wrapFail((AIModelManagerImpl$7$1) args[0], (ErrorCode) state[1]);
		return null;
	}
}
