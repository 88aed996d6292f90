/*
 * Around-advice closure that, when the aspect proceeds, calls AIModelManagerImpl$69.doHandle with
 * the handler from the proceed arguments and the Map at state index 1.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$69$AjcClosure1 extends AroundClosure {
	public AIModelManagerImpl$69$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		AIModelManagerImpl$69.doHandle((AIModelManagerImpl$69) args[0], (Map) state[1]);
		return null;
	}
}
