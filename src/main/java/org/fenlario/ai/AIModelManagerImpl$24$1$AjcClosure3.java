/*
 * Lets an around advice continue success on $24$1 by calling success_aroundBody2 with the
 * completion from args[0].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$24$1$AjcClosure3 extends AroundClosure {
public AIModelManagerImpl$24$1$AjcClosure3(Object[] args) {
super(args);
}
public Object run(Object[] args) {
Object[] state = this.state;
org.fenlario.ai.AIModelManagerImpl$24$1.success_aroundBody2((AIModelManagerImpl$24$1)args[0]);
return null;
}
}
