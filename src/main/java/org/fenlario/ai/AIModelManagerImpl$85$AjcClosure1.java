/*
 * Closure given to AsyncBackupAspect by the update error handler. run takes the handler from
 * args[0] and the error code and flow data from state slots 1 and 2, then calls
 * handle_aroundBody0.
 */
package org.fenlario.ai;

public class AIModelManagerImpl$85$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    
	public AIModelManagerImpl$85$AjcClosure1(java.lang.Object[] args) {   	
	    super(args);  	
	}

	public java.lang.Object run(java.lang.Object[] args) {
	    org.fenlario.ai.AIModelManagerImpl$85.handle_aroundBody0((org.fenlario.ai.AIModelManagerImpl$85)args[0], (org.fenlario.header.errorcode.ErrorCode) this.state[1], (java.util.Map) this.state[2]);
	    return null;  	
    }
}
