/*
 * Innermost success closure. When the single-call aspect proceeds, it passes the completion from
 * the proceed arguments and the ModelServiceVO captured at state index 1 to doSuccess.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceVO;

public class AIModelManagerImpl$7$1$AjcClosure1 extends AroundClosure {
	public AIModelManagerImpl$7$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		AIModelManagerImpl$7$1.doSuccess((AIModelManagerImpl$7$1) args[0], (ModelServiceVO) state[1]);
		return null;
	}
}
