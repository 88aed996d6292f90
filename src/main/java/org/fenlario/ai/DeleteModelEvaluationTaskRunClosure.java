/*
 * Proceed target that calls DeleteModelEvaluationTaskCallBack.runBody. It takes the callback from
 * params[0] and the reply from captured state[1], which is the {callback, reply} array built in
 * run, and returns null.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class DeleteModelEvaluationTaskRunClosure extends AroundClosure {
    public DeleteModelEvaluationTaskRunClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] params) {
        Object[] state = super.state;
		DeleteModelEvaluationTaskCallBack.runBody((DeleteModelEvaluationTaskCallBack) params[0], (MessageReply) state[1]);

        Object ret = null;
        return ret;
    }
}
