/*
 * Lets an around advice resume a pending done on the $23 completion, passing the completion from
 * args[0] and the ErrorCodeList kept in state[1] to done_aroundBody0.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class AIModelManagerImpl$23$AjcClosure1 extends AroundClosure {
public AIModelManagerImpl$23$AjcClosure1(Object[] args) {
super(args);
}
public Object run(Object[] args) {
Object[] state = this.state;
org.fenlario.ai.AIModelManagerImpl$23.done_aroundBody0((AIModelManagerImpl$23)args[0],(ErrorCodeList)state[1]);
return null;
}
}
