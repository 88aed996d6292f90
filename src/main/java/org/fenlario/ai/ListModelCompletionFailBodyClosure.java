/*
 * An around-advice closure that calls ListModelCompletion.failBody, taking the completion from
 * args[0] and the error code from captured state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ListModelCompletionFailBodyClosure extends AroundClosure {
	 public ListModelCompletionFailBodyClosure (Object[] closureState) { 
		 super(closureState);
	 }
	 
	 public Object run(Object [] args) {
			 Object[] state = this.state;
			 ListModelCompletion.failBody
			 ((ListModelCompletion) args[0], (ErrorCode) state[1]);
			 return null;
	 }
}
