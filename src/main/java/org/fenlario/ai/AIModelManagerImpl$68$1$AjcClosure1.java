/*
 * Around-advice closure that runs when the aspect proceeds. It passes the callback from the
 * proceed arguments and the reply captured at state index 1 to AIModelManagerImpl$68$1.doRun, and
 * returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AIModelManagerImpl$68$1$AjcClosure1 extends AroundClosure {
	public AIModelManagerImpl$68$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		AIModelManagerImpl$68$1.doRun((AIModelManagerImpl$68$1) args[0], (MessageReply) state[1]);
		return null;
	}
}
