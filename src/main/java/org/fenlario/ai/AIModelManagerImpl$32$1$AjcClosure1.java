package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$32$1$AjcClosure1 extends AroundClosure 
{
	public AIModelManagerImpl$32$1$AjcClosure1(Object[] args) 
	{
		super(args);
	}
	
	public Object run(Object[] args) 
	{
		Object[] state = super.state;
		AIModelManagerImpl$32$1.success_aroundBody0((AIModelManagerImpl$32$1)args[0]);
		return null;
	}
}
