/*
 * Closure given to AsyncBackupAspect by the add-model reply callback. run takes the callback from
 * args[0] and the reply from state slot 1, then calls run_aroundBody0.
 */
package org.fenlario.ai;

public class AIModelManagerImpl$90$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    
	public AIModelManagerImpl$90$AjcClosure1(java.lang.Object[] args) {   	
	    super(args);  	
	}

	public java.lang.Object run(java.lang.Object[] args) {
	    org.fenlario.ai.AIModelManagerImpl$90.run_aroundBody0((org.fenlario.ai.AIModelManagerImpl$90)args[0], (org.fenlario.header.message.MessageReply) this.state[1]);
	    return null;  	
    }
}
