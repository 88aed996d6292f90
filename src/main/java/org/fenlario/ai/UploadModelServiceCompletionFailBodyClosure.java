/*
 * An around-advice closure that calls UploadModelServiceCompletion.failBody, casting args[0] to
 * that type and taking the ErrorCode from captured state[1]; it always returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class UploadModelServiceCompletionFailBodyClosure extends AroundClosure {
	 public UploadModelServiceCompletionFailBodyClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 UploadModelServiceCompletion.failBody
			 ((UploadModelServiceCompletion) args[0], (ErrorCode) state[1]);
			 return null;
	 }
}
