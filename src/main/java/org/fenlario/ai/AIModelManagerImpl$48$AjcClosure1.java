/*
 * AspectJ around-closure used when the AsyncBackup aspect proceeds. It calls
 * AIModelManagerImpl$48.run_aroundBody0 with the callback taken from _args[0] and the reply stored
 * at state[1].
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class AIModelManagerImpl$48$AjcClosure1 extends AroundClosure {
    public AIModelManagerImpl$48$AjcClosure1(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = super.state;
        AIModelManagerImpl$48.run_aroundBody0((AIModelManagerImpl$48) _args[0], (MessageReply) state[1]);
        return null;
    }
}
