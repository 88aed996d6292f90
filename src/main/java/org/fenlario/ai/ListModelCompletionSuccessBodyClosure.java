/*
 * An around-advice closure that calls ListModelCompletion.successBody, taking the completion from
 * args[0] and the list response from captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class ListModelCompletionSuccessBodyClosure extends AroundClosure {
	 public ListModelCompletionSuccessBodyClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 ListModelCompletion.successBody
			 ((ListModelCompletion) args[0], (BentoBasedModelStorageBackend.ListModelResponse) state[1]);
			 return null;
	 }
}
