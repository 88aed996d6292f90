/*
 * Closure given to AsyncBackupAspect by the delete success handler. run takes the handler from
 * args[0] and the flow data from state slot 1.
 */
package org.fenlario.ai;

public class AIModelManagerImpl$88$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    
	public AIModelManagerImpl$88$AjcClosure1(java.lang.Object[] args) {   	
	    super(args);  	
	}

	public java.lang.Object run(java.lang.Object[] args) {
	    org.fenlario.ai.AIModelManagerImpl$88.handle_aroundBody0((org.fenlario.ai.AIModelManagerImpl$88)args[0], (java.util.Map) this.state[1]);
	    return null;  	
    }
}
