/*
 * An around-advice closure that runs ResponseCompletion.successBody with the completion from
 * args[0] and the response from state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class ResponseCompletionSuccessBodyClosure extends AroundClosure {
	 public ResponseCompletionSuccessBodyClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 ResponseCompletion.successBody
			 ((ResponseCompletion) args[0], (BentoBasedModelStorageBackend.Response) state[1]);
			 return null;
	 }
}
