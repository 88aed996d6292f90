package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class AIModelManagerImpl$32$1$AjcClosure7 extends AroundClosure 
{
	public AIModelManagerImpl$32$1$AjcClosure7(Object[] args) 
	{
		super(args);
	}
	
	public Object run(Object[] args) 
	{
		Object[] state = super.state;
		AIModelManagerImpl$32$1.fail_aroundBody6((AIModelManagerImpl$32$1)args[0], (ErrorCode)state[1]);
		return null;
	}
}
