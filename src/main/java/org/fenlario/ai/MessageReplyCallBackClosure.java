/*
 * Around-closure whose run calls MessageReplyCallBack.runBody, with the target taken from the run
 * argument array and the reply from index 1 of the state array given at construction.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class MessageReplyCallBackClosure extends AroundClosure {
public MessageReplyCallBackClosure (Object[] b) { super(b); }
public Object run(Object[] args) {
            Object target = (MessageReplyCallBack)args[0];
            Object[] state = (Object[])this.state;
            MessageReplyCallBack.runBody((MessageReplyCallBack) target, (MessageReply) state[1]);
            return null;
        }
}
