/*
 * Outer success closure. The async-backup aspect proceeds through it into wrapSuccess, with the
 * completion taken from the proceed arguments and the ModelServiceVO from state index 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelServiceVO;

public class AIModelManagerImpl$7$1$AjcClosure3 extends AroundClosure {
	public AIModelManagerImpl$7$1$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		AIModelManagerImpl$7$1.wrapSuccess((AIModelManagerImpl$7$1) args[0], (ModelServiceVO) state[1]);
		return null;
	}
}
