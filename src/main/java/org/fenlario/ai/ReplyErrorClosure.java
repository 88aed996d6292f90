/*
 * Around-closure whose run calls ReplyErrorHandler.handleBody, with the target taken from the run
 * arguments and the error code and data map from state indexes 1 and 2.
 */
package org.fenlario.ai;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ReplyErrorClosure extends AroundClosure {
public ReplyErrorClosure (Object[] b) { super(b); }
public Object run(Object[] args) {
            Object target = (ReplyErrorHandler)args[0];
            Object[] state = (Object[])this.state;
            ReplyErrorHandler.handleBody((ReplyErrorHandler) target, (ErrorCode) state[1], (Map) state[2]);
            return null;
        }
}
