/* Stand-in for the platform's message bus, in one process with one management node. Services (every
 * org.fenlario.header.Service bean of the Spring context, plus any given to registerService) are found by
 * id; a message runs on a worker thread in its service's handleMessage; the sender waits for the answer
 * keyed by the message id (a reply, or the APIEvent published with that apiId) until the message's
 * timeout (NeedReplyMessage.getTimeout() ms, else its class's @DefaultTimeout, else the system property
 * CloudBus.defaultTimeoutMillis, 30 minutes by default) and then gets a timeout error. An exception
 * thrown by a handler, a missing service or an unknown message is answered with an error. */
package org.fenlario.core.cloudbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.logging.log4j.ThreadContext;
import org.fenlario.core.Platform;
import org.fenlario.header.Constants;
import org.fenlario.header.Service;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIReply;
import org.fenlario.header.message.APISyncCallMessage;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class CloudBusImpl implements CloudBus, ApplicationContextAware, SmartInitializingSingleton {
    private static final Logger logger = Logger.getLogger(CloudBusImpl.class.getName());
    private static final long DEFAULT_TIMEOUT_MILLIS =
            Long.getLong("CloudBus.defaultTimeoutMillis", TimeUnit.MINUTES.toMillis(30));

    private final Map<String, Service> services = new ConcurrentHashMap<>();
    private final Map<String, Waiter> waiters = new ConcurrentHashMap<>();
    private final ExecutorService workers = Executors.newCachedThreadPool(daemon("cloudbus-worker"));
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemon("cloudbus-timer"));
    private ApplicationContext context;

    private static final class Waiter {
        final Consumer<Message> onAnswer;
        volatile ScheduledFuture<?> timeout;

        Waiter(Consumer<Message> onAnswer) {
            this.onAnswer = onAnswer;
        }
    }

    private static ThreadFactory daemon(String name) {
        AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    @Override
    public void setApplicationContext(ApplicationContext context) {
        this.context = context;
    }

    /** Once every singleton exists: registers each Service bean of the context under its getId(). */
    @Override
    public void afterSingletonsInstantiated() {
        context.getBeansOfType(Service.class).values().forEach(this::registerService);
    }

    public void registerService(Service service) {
        String id = key(service.getId());
        Service old = services.putIfAbsent(id, service);
        if (old != null && old != service) {
            throw new IllegalStateException(String.format("two services with id %s: %s and %s", id, old, service));
        }
        logger.fine(String.format("service %s registered: %s", id, service.getClass().getName()));
    }

    /** Sends an API message and waits for its answer: the APIEvent published for it, or the APIReply of a sync call. */
    public Message callApi(APIMessage msg) {
        CompletableFuture<Message> answer = new CompletableFuture<>();
        await(msg, answer::complete);
        deliver(msg);
        return answer.join();
    }

    private String suffix() {
        return "." + Platform.getManagementServerId();
    }

    /** Service ids are kept without this node's suffix, so "vmInstance" and makeLocalServiceId("vmInstance") meet. */
    private String key(String serviceId) {
        return serviceId != null && serviceId.endsWith(suffix())
                ? serviceId.substring(0, serviceId.length() - suffix().length()) : serviceId;
    }

    @Override
    public String makeLocalServiceId(String serviceId) {
        return serviceId + suffix();
    }

    @Override
    public void makeLocalServiceId(Message msg, String serviceId) {
        msg.setServiceId(makeLocalServiceId(serviceId));
    }

    @Override
    public void makeTargetServiceIdByResourceUuid(Message msg, String serviceId, String resourceUuid) {
        makeLocalServiceId(msg, serviceId);
    }

    @Override
    public void makeServiceIdByManagementNodeId(Message msg, String serviceId, String managementNodeId) {
        msg.setServiceId(serviceId + "." + managementNodeId);
    }

    @Override
    public void send(Message msg) {
        deliver(msg);
    }

    @Override
    public void send(NeedReplyMessage msg, CloudBusCallBack callback) {
        await(msg, answer -> callback.run(toReply(answer)));
        deliver(msg);
    }

    @Override
    public MessageReply call(NeedReplyMessage msg) {
        CompletableFuture<MessageReply> answer = new CompletableFuture<>();
        await(msg, a -> answer.complete(toReply(a)));
        deliver(msg);
        return answer.join();
    }

    @Override
    public void reply(Message request, MessageReply reply) {
        answer(request.getId(), reply);
    }

    @Override
    public void publish(APIEvent event) {
        if (event.getApiId() != null) {
            answer(event.getApiId(), event);
        }
    }

    @Override
    public void replyErrorByMessageType(Message msg, ErrorCode error) {
        answer(msg.getId(), errorAnswer(msg, error));
    }

    @Override
    public void dealWithUnknownMessage(Message msg) {
        replyErrorByMessageType(msg, Platform.operr("no handler for message %s", msg.getClass().getName()));
    }

    private void await(Message msg, Consumer<Message> onAnswer) {
        Waiter w = new Waiter(onAnswer);
        waiters.put(msg.getId(), w);
        long ms = timeoutOf(msg);
        w.timeout = timer.schedule(() -> {
            answer(msg.getId(), errorAnswer(msg, new ErrorCode("TIMEOUT", "A timeout happened",
                    String.format("message %s[id:%s] got no answer within %d ms", msg.getClass().getName(), msg.getId(), ms))));
        }, ms, TimeUnit.MILLISECONDS);
    }

    private static long timeoutOf(Message msg) {
        if (msg instanceof NeedReplyMessage && ((NeedReplyMessage) msg).getTimeout() > 0) {
            return ((NeedReplyMessage) msg).getTimeout();
        }
        for (Class<?> c = msg.getClass(); c != null; c = c.getSuperclass()) {
            DefaultTimeout t = c.getAnnotation(DefaultTimeout.class);
            if (t != null) {
                return t.timeunit().toMillis(t.value());
            }
        }
        return DEFAULT_TIMEOUT_MILLIS;
    }

    /** Gives the answer to whoever waits for message id; only the first answer counts. */
    private void answer(String id, Message answer) {
        Waiter w = waiters.remove(id);
        if (w == null) {
            logger.fine(String.format("nobody waits for message %s any more, dropped %s", id, answer.getClass().getName()));
            return;
        }
        if (w.timeout != null) {
            w.timeout.cancel(false);
        }
        workers.execute(() -> {
            try {
                w.onAnswer.accept(answer);
            } catch (Throwable t) {
                logger.log(Level.WARNING, "callback of message " + id + " failed", t);
            }
        });
    }

    /** The thread context goes with the message: the API it serves (an API message serves itself), as progress reports read it. */
    private void deliver(Message msg) {
        String api = msg instanceof APIMessage ? msg.getId() : ThreadContext.get(Constants.THREAD_CONTEXT_API);
        workers.execute(() -> {
            ThreadContext.put(Constants.THREAD_CONTEXT_API, api);
            try {
                dispatch(msg);
            } finally {
                ThreadContext.remove(Constants.THREAD_CONTEXT_API);
            }
        });
    }

    private void dispatch(Message msg) {
        Service service = msg.getServiceId() == null ? null : services.get(key(msg.getServiceId()));
        if (service == null) {
            replyErrorByMessageType(msg, Platform.operr("no service[id:%s] for message %s", msg.getServiceId(), msg.getClass().getName()));
            return;
        }
        try {
            service.handleMessage(msg);
        } catch (Throwable t) {
            logger.log(Level.WARNING, String.format("service %s failed on message %s", msg.getServiceId(), msg.getClass().getName()), t);
            ErrorCode error;
            if (t instanceof OperationFailureException) {
                error = ((OperationFailureException) t).getErrorCode();
            } else if (t instanceof ApiMessageInterceptionException) {
                error = ((ApiMessageInterceptionException) t).getErrorCode();
            } else {
                error = Platform.inerr("%s", t.toString());
            }
            replyErrorByMessageType(msg, error);
        }
    }

    private static Message errorAnswer(Message msg, ErrorCode error) {
        if (msg instanceof APISyncCallMessage) {
            APIReply reply = new APIReply();
            reply.setError(error);
            return reply;
        }
        if (msg instanceof APIMessage) {
            APIEvent event = new APIEvent(msg.getId());
            event.setError(error);
            return event;
        }
        MessageReply reply = new MessageReply();
        reply.setError(error);
        return reply;
    }

    /** An API message sent with a callback is answered by an event: the callback gets a reply carrying its error. */
    private static MessageReply toReply(Message answer) {
        if (answer instanceof MessageReply) {
            return (MessageReply) answer;
        }
        MessageReply reply = new MessageReply();
        if (answer instanceof APIEvent && !((APIEvent) answer).isSuccess()) {
            reply.setError(((APIEvent) answer).getError());
        }
        return reply;
    }
}
