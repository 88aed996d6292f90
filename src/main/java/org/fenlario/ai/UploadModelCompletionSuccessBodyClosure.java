/*
 * An around-advice closure that calls UploadModelCompletion.successBody, taking the completion
 * from args[0] and the upload response from captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class UploadModelCompletionSuccessBodyClosure extends AroundClosure {
	 public UploadModelCompletionSuccessBodyClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 UploadModelCompletion.successBody
			 ((UploadModelCompletion) args[0], (BentoBasedModelStorageBackend.UploadModelResponse) state[1]);
			 return null;
	 }
}
