/* Stand-in for the platform's long jobs (a Spring bean): an API message that a LongJob class names in @LongJobFor
 * runs as a long job. A LongJobVO row keeps the message as JSON, the job (made here, its @Autowired fields set from
 * the context) carries it out, and the event its completion gets answers the message; the wait is bounded by the
 * API timeout of ApiTimeoutManager. */
package org.fenlario.longjob;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.ThreadContext;
import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.timeout.ApiTimeoutManager;
import org.fenlario.header.Constants;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.longjob.LongJob;
import org.fenlario.header.longjob.LongJobFor;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

public class LongJobManager implements ApplicationContextAware {
    /** API message class -> the LongJob class that carries it out. */
    private final Map<Class<?>, Class<?>> jobs = new HashMap<>();
    private ApplicationContext context;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private ApiTimeoutManager apiTimeoutManager;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        this.context = context;
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(LongJobFor.class));
        for (BeanDefinition bd : scanner.findCandidateComponents("org.fenlario")) {
            Class<?> job = ClassUtils.resolveClassName(bd.getBeanClassName(), context.getClassLoader());
            jobs.put(job.getAnnotation(LongJobFor.class).value(), job);
        }
    }

    public boolean isLongJob(APIMessage msg) {
        return jobs.containsKey(msg.getClass());
    }

    public APIEvent run(APIMessage msg) {
        LongJobVO vo = new LongJobVO();
        vo.setUuid(Platform.getUuid());
        vo.setApiId(msg.getId());
        vo.setJobName(msg.getClass().getSimpleName());
        vo.setJobData(JSONObjectUtil.toJsonString(msg));
        dbf.persist(vo);

        LongJob job = (LongJob) BeanUtils.instantiateClass(jobs.get(msg.getClass()));
        context.getAutowireCapableBeanFactory().autowireBean(job);
        CompletableFuture<APIEvent> answer = new CompletableFuture<>();
        ThreadContext.put(Constants.THREAD_CONTEXT_API, vo.getApiId());
        job.start(vo, new ReturnValueCompletion<APIEvent>(null) {
            @Override
            public void success(APIEvent event) {
                answer.complete(event);
            }

            @Override
            public void fail(ErrorCode error) {
                answer.complete(failure(msg, error));
            }
        });
        ThreadContext.remove(Constants.THREAD_CONTEXT_API);
        try {
            return answer.get(apiTimeoutManager.getTimeoutSeconds(), TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            return failure(msg, new ErrorCode("TIMEOUT", "A timeout happened", "long job " + vo.getUuid() + " did not finish in time"));
        } catch (Exception e) {
            return failure(msg, Platform.inerr("long job %s failed: %s", vo.getUuid(), e));
        }
    }

    private static APIEvent failure(APIMessage msg, ErrorCode error) {
        APIEvent event = new APIEvent(msg.getId());
        event.setError(error);
        return event;
    }
}
