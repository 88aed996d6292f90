/*
 * An around-advice closure that runs ResponseCompletion.successWrapped with the completion from
 * args[0] and the response from captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class ResponseCompletionSuccessWrapperClosure extends AroundClosure {
	 public ResponseCompletionSuccessWrapperClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 ResponseCompletion.successWrapped
			 ((ResponseCompletion) args[0], (BentoBasedModelStorageBackend.Response) state[1]);
			 return null;
	 }
}
