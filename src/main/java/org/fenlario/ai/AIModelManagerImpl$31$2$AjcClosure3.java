/*
 * Closure run by the backup aspect's around advice; it calls success_aroundBody2, which adds the
 * single-call layer next.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$31$2$AjcClosure3 extends AroundClosure 
{
	public AIModelManagerImpl$31$2$AjcClosure3(Object[] args) 
	{
		super(args);
	}
	
	public Object run(Object[] args) 
	{
		Object[] state = super.state;
		AIModelManagerImpl$31$2.success_aroundBody2((AIModelManagerImpl$31$2)args[0]);
		return null;
	}
}
