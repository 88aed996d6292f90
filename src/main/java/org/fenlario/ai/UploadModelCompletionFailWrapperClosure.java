/*
 * An around-advice closure that calls UploadModelCompletion.failWrapped, taking the completion
 * from the advice's args[0] and the error code from captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class UploadModelCompletionFailWrapperClosure extends AroundClosure {
	 public UploadModelCompletionFailWrapperClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 UploadModelCompletion.failWrapped
			 ((UploadModelCompletion) args[0], (ErrorCode) state[1]);
			 return null;
	 }
}
