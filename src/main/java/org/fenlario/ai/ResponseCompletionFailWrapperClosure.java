/*
 * An around-advice closure that runs ResponseCompletion.failWrapped with the completion from
 * args[0] and the error code from captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ResponseCompletionFailWrapperClosure extends AroundClosure {
	 public ResponseCompletionFailWrapperClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 ResponseCompletion.failWrapped
			 ((ResponseCompletion) args[0], (ErrorCode) state[1]);
			 return null;
	 }
}
