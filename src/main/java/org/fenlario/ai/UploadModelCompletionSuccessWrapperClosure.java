/*
 * An around-advice closure that calls UploadModelCompletion.successWrapped, taking the completion
 * from the advice's args[0] and the upload response from captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class UploadModelCompletionSuccessWrapperClosure extends AroundClosure {
	 public UploadModelCompletionSuccessWrapperClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 UploadModelCompletion.successWrapped
			 ((UploadModelCompletion) args[0], (BentoBasedModelStorageBackend.UploadModelResponse) state[1]);
			 return null;
	 }
}
