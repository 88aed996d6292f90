/*
 * Closure for the `AsyncSafeAspect` around advice on the per-instance cancel call. `run` ignores
 * its `args` and unpacks all six values from `state`, in the order `cancelTaskOnInstance` packed
 * them: flow, backend, task, instance, loop completion and join point. It then calls
 * `lambda$0_aroundBody0`.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.header.core.WhileCompletion;

public class AIModelManagerImpl$51$AjcClosure1 extends AroundClosure {
  public AIModelManagerImpl$51$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts must match the packing order in `AIModelManagerImpl$51.cancelTaskOnInstance`;
    // reordering either side gives a `ClassCastException` here.
    AIModelManagerImpl$51.lambda$0_aroundBody0((AIModelManagerImpl$51)state[0], (ModelServiceBackend)state[1], (ModelEvaluationTaskVO)state[2], (ModelServiceInstanceVO)state[3], (WhileCompletion)state[4], (JoinPoint)state[5]);
    return null;
  }
}
