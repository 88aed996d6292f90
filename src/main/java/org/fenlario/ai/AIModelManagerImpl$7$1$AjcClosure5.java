/*
 * Innermost failure closure used by wrapFail. Proceeding calls doFail with the completion from the
 * proceed arguments and the ErrorCode captured at state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$7$1$AjcClosure5 extends AroundClosure {
	public AIModelManagerImpl$7$1$AjcClosure5(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		AIModelManagerImpl$7$1.doFail((AIModelManagerImpl$7$1) args[0], (ErrorCode) state[1]);
		return null;
	}
}
