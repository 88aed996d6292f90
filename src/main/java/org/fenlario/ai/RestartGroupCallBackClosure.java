/*
 * Around-closure whose run calls RestartGroupCallBack.runBody, with the target taken from the run
 * arguments and the bus reply from index 1 of the state array.
 */
package org.fenlario.ai;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class RestartGroupCallBackClosure extends AroundClosure {
public RestartGroupCallBackClosure (Object[] b) { super(b); }
public Object run(Object[] args) {
            Object target = (RestartGroupCallBack)args[0];
            Object[] state = (Object[])this.state;
            RestartGroupCallBack.runBody((RestartGroupCallBack) target, (MessageReply) state[1]);
            return null;
        }
}
