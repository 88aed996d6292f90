/*
 * An around-advice closure that calls UploadModelServiceCompletion.successWrapped, with args[0] as
 * the completion and state[1] cast to UploadModelServiceResponse; it always returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class UploadModelServiceCompletionSuccessWrapperClosure extends AroundClosure {
	 public UploadModelServiceCompletionSuccessWrapperClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 UploadModelServiceCompletion.successWrapped
			 ((UploadModelServiceCompletion) args[0], (BentoBasedModelStorageBackend.UploadModelServiceResponse) state[1]);
			 return null;
	 }
}
