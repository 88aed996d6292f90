/*
 * Closure for a failed delete under the single-call advice: it takes the instance from run's args
 * and the error code from stored state slot 1.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$31$2$AjcClosure5 extends AroundClosure 
{
	public AIModelManagerImpl$31$2$AjcClosure5(Object[] args) 
	{
		super(args);
	}
	
	public Object run(Object[] args) 
	{
		Object[] state = super.state;
		AIModelManagerImpl$31$2.fail_aroundBody4((AIModelManagerImpl$31$2)args[0], (ErrorCode)state[1]);
		return null;
	}
}
