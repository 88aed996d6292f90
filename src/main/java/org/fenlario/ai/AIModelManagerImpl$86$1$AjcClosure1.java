/*
 * Closure given to AsyncBackupAspect by the zdfs-delete reply callback. run takes the callback
 * from args[0] and the reply from state slot 1, calls run_aroundBody0, and returns null.
 */
package org.fenlario.ai;

public class AIModelManagerImpl$86$1$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    
	public AIModelManagerImpl$86$1$AjcClosure1(java.lang.Object[] args) {   	
	    super(args);  	
	}

	public java.lang.Object run(java.lang.Object[] args) {
	    org.fenlario.ai.AIModelManagerImpl$86$1.run_aroundBody0((org.fenlario.ai.AIModelManagerImpl$86$1)args[0], (org.fenlario.header.message.MessageReply) this.state[1]);
	    return null;  	
    }
}
