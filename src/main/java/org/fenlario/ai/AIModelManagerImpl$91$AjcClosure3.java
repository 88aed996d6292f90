/*
 * Closure that takes the $91 instance from args[0], calls its success_aroundBody2 and returns
 * null.
 */
package org.fenlario.ai;

public class AIModelManagerImpl$91$AjcClosure3 extends org.aspectj.runtime.internal.AroundClosure {
    
	public AIModelManagerImpl$91$AjcClosure3(java.lang.Object[] args) {    	
	    super(args);  	
	}

	public java.lang.Object run(java.lang.Object[] args) {
	    org.fenlario.ai.AIModelManagerImpl$91.success_aroundBody2((org.fenlario.ai.AIModelManagerImpl$91)args[0]);
	    return null;  	
    }
}
