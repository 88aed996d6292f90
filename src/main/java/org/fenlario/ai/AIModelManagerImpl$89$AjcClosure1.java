/*
 * Closure given to AsyncBackupAspect by the delete error handler. run takes the handler from
 * args[0] and the error code and flow data from state slots 1 and 2.
 */
package org.fenlario.ai;

public class AIModelManagerImpl$89$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    
	public AIModelManagerImpl$89$AjcClosure1(java.lang.Object[] args) {    	
	    super(args);  	
	}

	public java.lang.Object run(java.lang.Object[] args) {
	    org.fenlario.ai.AIModelManagerImpl$89.handle_aroundBody0((org.fenlario.ai.AIModelManagerImpl$89)args[0], (org.fenlario.header.errorcode.ErrorCode) this.state[1], (java.util.Map) this.state[2]);
	    return null;  	
    }
}
