/*
 * Runs an add-model API request as a long job. start wraps its body in AsyncSafeAspect. The body
 * rebuilds the APIAddModelMsg from the job's stored JSON, wraps it in an AddModelMsg, routes it to
 * the "ai" service and sends it on the cloud bus with AddModelLongJob$1 as the reply callback.
 * That callback fills auditResourceUuid and the job result, which getAuditType and
 * getAuditResourceUuid then expose as a ModelVO audit record. bus and dbf are injected through
 * Spring's Configurable support during construction.
 */
package org.fenlario.ai.message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.aspectj.AbstractDependencyInjectionAspect;
import org.springframework.beans.factory.aspectj.AnnotationBeanConfigurerAspect;
import org.springframework.beans.factory.aspectj.ConfigurableObject;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.longjob.LongJob;
import org.fenlario.header.longjob.LongJobFor;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.longjob.UseApiTimeout;
import org.fenlario.header.message.APIEvent;
import org.fenlario.utils.gson.JSONObjectUtil;

@UseApiTimeout(APIAddModelMsg.class)
@LongJobFor(APIAddModelMsg.class)
@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class AddModelLongJob implements LongJob, ConfigurableObject {
    @Autowired
    private CloudBus bus;

    @Autowired
    DatabaseFacade dbf;

    /**
     * Null until a successful reply arrives. It is written by the reply callback in the same
     * package, not by this class.
     */
    protected String auditResourceUuid;

    private static JoinPoint.StaticPart configurableInitPart;
    private static JoinPoint.StaticPart startExecutionPart;
    private static JoinPoint.StaticPart initPart;

    static {
        // The three join-point descriptors must exist before any constructor or start call, since
        // both pass them to Factory.makeJP.
        initStaticParts();
    }

    /**
     * Injection runs here so that bus and dbf are set before start uses them. The three branches
     * pick between before-advice and after-returning injection, depending on the Configurable
     * annotation as checked by the aspect's tests.
     */
    public AddModelLongJob() {
        JoinPoint initPoint = Factory.makeJP(initPart, this, this);
        JoinPoint configurablePoint = Factory.makeJP(configurableInitPart, this, this);
        // Spring @Configurable dependency injection, woven in by AspectJ
        if (this != null && getClass().isAnnotationPresent(Configurable.class)
                && AnnotationBeanConfigurerAspect.ajc$if$bb0(getClass().getAnnotation(Configurable.class))) {
            ((AbstractDependencyInjectionAspect) AnnotationBeanConfigurerAspect.aspectOf())
                    .ajc$before$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$1$e854fa65(this);
        }
        if ((this == null || !getClass().isAnnotationPresent(Configurable.class)
                || !AnnotationBeanConfigurerAspect.ajc$if$bb0(getClass().getAnnotation(Configurable.class)))
                && this != null
                && getClass().isAnnotationPresent(Configurable.class)
                && AbstractDependencyInjectionAspect.ajc$if$6f1(configurablePoint)) {
            ((AbstractDependencyInjectionAspect) AnnotationBeanConfigurerAspect.aspectOf())
                    .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
        }
        if (!AnnotationBeanConfigurerAspect.ajc$if$bb0(getClass().getAnnotation(Configurable.class))
                && AbstractDependencyInjectionAspect.ajc$if$6f1(initPoint)) {
            ((AbstractDependencyInjectionAspect) AnnotationBeanConfigurerAspect.aspectOf())
                    .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
        }
    }

    @Override
    public void start(LongJobVO job, ReturnValueCompletion<APIEvent> completion) {
        JoinPoint point = Factory.makeJP(startExecutionPart, this, this, job, completion);
        // The array order is a contract with AddModelLongJob$AjcClosure1, which reads index 0 as
        // this job object, 1 as the LongJobVO, 2 as the completion and 3 as the join point.
        Object[] state = new Object[]{this, job, completion, point};
        // the body runs inside the AsyncSafe around advice
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new AddModelLongJob$AjcClosure1(state), point);
    }

    public Class getAuditType() {
        return ModelVO.class;
    }

    public String getAuditResourceUuid() {
        return auditResourceUuid;
    }

    static final void start_aroundBody0(AddModelLongJob self, LongJobVO job, ReturnValueCompletion completion, JoinPoint point) {
        // The job data holds the original API message as JSON, so the request can be rebuilt from
        // the stored job alone.
        APIAddModelMsg apiMessage = JSONObjectUtil.toObject(job.getJobData(), APIAddModelMsg.class);

        AddModelMsg msg = new AddModelMsg();
        msg.setApiMessage(apiMessage);

        // The target service id is built from the service name "ai" and the simple class name of
        // the API message, here APIAddModelMsg.
        self.bus.makeTargetServiceIdByResourceUuid(msg, "ai", apiMessage.getClass().getSimpleName());
        // The completion is finished only inside the callback, either with an APIAddModelEvent or
        // with the reply's error.
        self.bus.send(msg, new AddModelLongJob$1(self, completion, new AsyncBackup[0], job, completion));
    }

    /**
     * Builds the join-point descriptors for the constructor, Configurable initialization and start
     * execution that are used by makeJP in the constructor and in start.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("AddModelLongJob.java", AddModelLongJob.class);
        configurableInitPart = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "org.springframework.beans.factory.aspectj.ConfigurableObject", "", "", ""), 23);
        startExecutionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "start", "org.fenlario.ai.message.AddModelLongJob",
                        "org.fenlario.header.longjob.LongJobVO:org.fenlario.header.core.ReturnValueCompletion", "job:completion",
                        "", "void"), 32);
        initPart = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "org.fenlario.ai.message.AddModelLongJob", "", "", ""), 23);
    }
}
