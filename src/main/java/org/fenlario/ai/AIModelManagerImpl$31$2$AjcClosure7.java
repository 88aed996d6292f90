/*
 * Closure for a failed delete under the backup advice: it takes the error code from stored state
 * slot 1 and calls fail_aroundBody6.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$31$2$AjcClosure7 extends AroundClosure 
{
	public AIModelManagerImpl$31$2$AjcClosure7(Object[] args) 
	{
		super(args);
	}
	
	public Object run(Object[] args) 
	{
		Object[] state = super.state;
		AIModelManagerImpl$31$2.fail_aroundBody6((AIModelManagerImpl$31$2)args[0], (ErrorCode)state[1]);
		return null;
	}
}
