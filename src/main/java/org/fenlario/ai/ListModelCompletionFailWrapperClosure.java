/*
 * An around-advice closure that calls ListModelCompletion.failWrapped, taking the completion from
 * args[0] and the error code from captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ListModelCompletionFailWrapperClosure extends AroundClosure {
	 public ListModelCompletionFailWrapperClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 ListModelCompletion.failWrapped
			 ((ListModelCompletion) args[0], (ErrorCode) state[1]);
			 return null;
	 }
}
