package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$32$1$AjcClosure3 extends AroundClosure 
{
	public AIModelManagerImpl$32$1$AjcClosure3(Object[] args) 
	{
		super(args);
	}
	
	public Object run(Object[] args) 
	{
		Object[] state = super.state;
		AIModelManagerImpl$32$1.success_aroundBody2((AIModelManagerImpl$32$1)args[0]);
		return null;
	}
}
