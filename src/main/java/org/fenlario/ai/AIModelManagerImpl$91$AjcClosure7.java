/*
 * Closure that takes the $91 instance from args[0] and the ErrorCode from state slot 1, then calls
 * fail_aroundBody6.
 */
package org.fenlario.ai;

public class AIModelManagerImpl$91$AjcClosure7 extends org.aspectj.runtime.internal.AroundClosure {
    
	public AIModelManagerImpl$91$AjcClosure7(java.lang.Object[] args) {    	
	    super(args);  	
	}

	public java.lang.Object run(java.lang.Object[] args) {
	    org.fenlario.ai.AIModelManagerImpl$91.fail_aroundBody6((org.fenlario.ai.AIModelManagerImpl$91)args[0], (org.fenlario.header.errorcode.ErrorCode) this.state[1]);
	    return null;  	
    }
}
