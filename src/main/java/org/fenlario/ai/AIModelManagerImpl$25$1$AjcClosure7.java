/*
 * Lets an around advice continue fail on $25$1, passing the completion from args[0] and the
 * ErrorCode from state[1] to fail_aroundBody6.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$25$1$AjcClosure7 extends AroundClosure {
public AIModelManagerImpl$25$1$AjcClosure7(Object[] args) {
super(args);
}
public Object run(Object[] args) {
Object[] state = this.state;
org.fenlario.ai.AIModelManagerImpl$25$1.fail_aroundBody6((AIModelManagerImpl$25$1)args[0],(ErrorCode)state[1]);
return null;
}
}
