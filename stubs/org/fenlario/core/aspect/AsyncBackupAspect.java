/* Stand-in for the platform's aspect around asynchronous callbacks (completions, bus callbacks, flow handlers, chain
 * tasks, REST callbacks): it runs the advised body; when the body throws, it logs the throw and fails, with an internal
 * error built from it, each AsyncBackup that the callback carries and that the call was given: a completion fails, an
 * item of a While adds the error and is done, a flow trigger fails, a chain task's queue goes on, a message that needs
 * a reply gets an error reply (an API message an error event). The host makes it a bean, so that it has the bus. */
package org.fenlario.core.aspect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.core.AbstractCompletion;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.springframework.beans.factory.annotation.Autowired;

public class AsyncBackupAspect {
    private static final CLogger logger = Utils.getLogger(AsyncBackupAspect.class);
    private static final AsyncBackupAspect INSTANCE = new AsyncBackupAspect();

    @Autowired
    private CloudBus bus;

    public static AsyncBackupAspect aspectOf() {
        return INSTANCE;
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$14$2d069f6a(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$15$fc242cf9(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(Object target, AroundClosure closure) {
        return proceed(target, closure);
    }

    /** Runs the body; target is the advised object (null: none), the closure's state is it and the call's arguments. */
    Object proceed(Object target, AroundClosure closure) {
        try {
            return closure.run(closure.getState());
        } catch (Throwable t) {
            Object[] state = closure.getState();
            logger.warn(String.format("%s threw, its AsyncBackups fail", state[0].getClass().getName()), t);
            List<Object> backups = new ArrayList<>(Arrays.asList(state).subList(1, state.length));
            if (target instanceof AbstractCompletion) {
                backups.addAll(((AbstractCompletion) target).getBackups());
            }
            ErrorCode error = Platform.inerr("%s", t.toString());
            for (Object b : backups) {
                try {
                    fail(b, error);
                } catch (Throwable e) {
                    logger.warn(String.format("failing %s threw", b.getClass().getName()), e);
                }
            }
            return null;
        }
    }

    private void fail(Object backup, ErrorCode error) {
        if (backup instanceof Completion) {
            ((Completion) backup).fail(error);
        } else if (backup instanceof ReturnValueCompletion) {
            ((ReturnValueCompletion<?>) backup).fail(error);
        } else if (backup instanceof WhileCompletion) {
            ((WhileCompletion) backup).addError(error);
            ((WhileCompletion) backup).done();
        } else if (backup instanceof FlowTrigger) {
            ((FlowTrigger) backup).fail(error);
        } else if (backup instanceof SyncTaskChain) {
            ((SyncTaskChain) backup).next();
        } else if (backup instanceof NeedReplyMessage) {
            bus.replyErrorByMessageType((NeedReplyMessage) backup, error);
        }
    }
}
