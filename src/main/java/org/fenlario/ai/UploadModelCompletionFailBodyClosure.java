/*
 * An around-advice closure that calls UploadModelCompletion.failBody, taking the completion from
 * args[0] and the error code from captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class UploadModelCompletionFailBodyClosure extends AroundClosure {
	 public UploadModelCompletionFailBodyClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 UploadModelCompletion.failBody
			 ((UploadModelCompletion) args[0], (ErrorCode) state[1]);
			 return null;
	 }
}
