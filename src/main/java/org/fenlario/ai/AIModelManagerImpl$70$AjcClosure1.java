/*
 * Around-advice closure for AIModelManagerImpl$70. Proceeding calls its handle_aroundBody0 with
 * the handler from the proceed arguments, the ErrorCode at state index 1 and the Map at state
 * index 2.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$70$AjcClosure1 extends AroundClosure {
	public AIModelManagerImpl$70$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		AIModelManagerImpl$70.handle_aroundBody0((AIModelManagerImpl$70) args[0], (ErrorCode) state[1], (Map) state[2]);
		return null;
	}
}
