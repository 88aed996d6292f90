/*
 * Closure that the single-call aspect's around advice runs to reach success_aroundBody0, which
 * continues the rollback.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;

public class AIModelManagerImpl$31$2$AjcClosure1 extends AroundClosure 
{
	public AIModelManagerImpl$31$2$AjcClosure1(Object[] args) 
	{
		super(args);
	}
	
	public Object run(Object[] args) 
	{
		Object[] state = super.state;
		AIModelManagerImpl$31$2.success_aroundBody0((AIModelManagerImpl$31$2)args[0]);
		return null;
	}
}
