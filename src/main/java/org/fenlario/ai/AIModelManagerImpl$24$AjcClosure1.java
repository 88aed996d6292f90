/*
 * Lets an around advice resume run on $24 by calling run_aroundBody0 with the task from args[0]
 * and the SyncTaskChain from state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class AIModelManagerImpl$24$AjcClosure1 extends AroundClosure {
public AIModelManagerImpl$24$AjcClosure1(Object[] args) {
super(args);
}
public Object run(Object[] args) {
Object[] state = this.state;
org.fenlario.ai.AIModelManagerImpl$24.run_aroundBody0((AIModelManagerImpl$24)args[0],(SyncTaskChain)state[1]);
return null;
}
}
