/*
 * An around-advice closure that calls ListModelCompletion.successWrapped, taking the completion
 * from args[0] and the list response from captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class ListModelCompletionSuccessWrapperClosure extends AroundClosure {
	 public ListModelCompletionSuccessWrapperClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 ListModelCompletion.successWrapped
			 ((ListModelCompletion) args[0], (BentoBasedModelStorageBackend.ListModelResponse) state[1]);
			 return null;
	 }
}
