/*
 * Lets an around advice resume a pending fail on the $22 completion, passing the completion from
 * args[0] and the ErrorCode kept in state[1] to fail_aroundBody6.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$22$AjcClosure7 extends AroundClosure {
public AIModelManagerImpl$22$AjcClosure7(Object[] args) {
super(args);
}
public Object run(Object[] args) {
Object[] state = this.state;
org.fenlario.ai.AIModelManagerImpl$22.fail_aroundBody6((AIModelManagerImpl$22)args[0],(ErrorCode)state[1]);
return null;
}
}
