/*
 * An SQL batch that fills the caller's usages list with MaaS usage figures for an
 * APIGetMaaSUsageMsg. The scripts method adds entries in this order: first one count of model
 * service instance groups per ModelServiceType, then every entry from the license quota checker's
 * reportUsage, then the VM GPU count. Group counts are either global or limited to the requesting
 * account, depending on the session's account uuid. The constructor also runs Spring's
 * @Configurable dependency injection through an AspectJ aspect.
 */
package org.fenlario.ai;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.aspectj.AbstractDependencyInjectionAspect;
import org.springframework.beans.factory.aspectj.AnnotationBeanConfigurerAspect;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.message.APIGetMaaSUsageMsg;
import org.fenlario.ai.message.MaaSUsage;
import org.fenlario.container.ContainerUsage;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SQLBatch;

class AIModelManagerImpl$47 extends SQLBatch {
    final AIModelManagerImpl outer;
    /**
     * Output list owned by the caller. scripts only appends to it and never clears it, so the new
     * entries follow whatever the list already holds.
     */
    private final List usages;
    private final APIGetMaaSUsageMsg msg;
    /**
     * AspectJ static join point for this class's constructor. It is built once in initStaticParts
     * and reused by every construction.
     */
    private static JoinPoint.StaticPart initializationPart;

    static {
        initStaticParts();
    }

    AIModelManagerImpl$47(AIModelManagerImpl manager, List list, APIGetMaaSUsageMsg aPIGetMaaSUsageMsg) {
        this.outer = manager;
        this.usages = list;
        this.msg = aPIGetMaaSUsageMsg;
        // Join point describing this construction and its three arguments. The injection aspect's
        // guard below checks it.
        JoinPoint point = Factory.makeJP(initializationPart, this, this, new Object[]{manager, list, aPIGetMaaSUsageMsg});
        // dependency injection for @Configurable beans after construction
        if (!AnnotationBeanConfigurerAspect.ajc$if$bb0(getClass().getAnnotation(Configurable.class))
                && AbstractDependencyInjectionAspect.ajc$if$6f1(point)) {
            ((AbstractDependencyInjectionAspect) AnnotationBeanConfigurerAspect.aspectOf())
                    .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
        }
    }

    protected void scripts() {
        for (ModelServiceType type : ModelServiceType.values()) {
            MaaSUsage usage = new MaaSUsage();
            usage.setValue(countGroupByModelServiceType(type));
            // The name is the lower-cased type name followed by a fixed suffix. For example, a
            // type that prints as ABC gives "abc.model.service.instance.group".
            usage.setName(String.format("%s.model.service.instance.group", new Object[]{type.toString().toLowerCase()}));
            this.usages.add(usage);
        }
        // Names and values from the quota checker are copied unchanged, after the per-type group
        // counts.
        for (ContainerUsage cu : this.outer.aiLicenseQuotaChecker.reportUsage()) {
            MaaSUsage usage2 = new MaaSUsage();
            usage2.setName(cu.getName());
            usage2.setValue(cu.getValue());
            this.usages.add(usage2);
        }
        MaaSUsage usage3 = new MaaSUsage();
        usage3.setName("vm.gpu.number");
        // The VM GPU count is always the last entry and is cast to long.
        usage3.setValue((long) this.outer.aiLicenseQuotaChecker.getVmUsedGpuNum());
        this.usages.add(usage3);
    }

    /**
     * Runs one count query per type and unboxes the resulting Long.
     */
    private long countGroupByModelServiceType(ModelServiceType type) {
        SQL sql;
        // When the session's account uuid equals this fixed value, every group of the type is
        // counted. Any other account counts only the groups linked to it through
        // AccountResourceRefVO.
        if ("36c27e8ff05c4780bf6d2fa65700f22e".equals(this.msg.getSession().getAccountUuid())) {
            sql = sql("select count(g.uuid) from ModelServiceInstanceGroupVO g where g.modelServiceType = :modelServiceType", Long.class);
        } else {
            sql = sql("select count(g) from ModelServiceInstanceGroupVO g, AccountResourceRefVO accountref where g.modelServiceType = :modelServiceType and g.uuid = accountref.resourceUuid and accountref.accountUuid = :accountUuid", Long.class);
        }
        sql.param("modelServiceType", type.toString());
        // Binds accountUuid only for the second query, because only that query names this
        // parameter.
        if (!"36c27e8ff05c4780bf6d2fa65700f22e".equals(this.msg.getSession().getAccountUuid())) {
            sql.param("accountUuid", this.msg.getSession().getAccountUuid());
        }
        return ((Long) sql.find()).longValue();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AIModelManagerImpl.java", AIModelManagerImpl$47.class);
        // Records the constructor's signature and its three parameter types for the join point
        // used in the constructor.
        initializationPart = factory.makeSJP("initialization",
                factory.makeConstructorSig("0", "org.fenlario.ai.AIModelManagerImpl$47",
                        "org.fenlario.ai.AIModelManagerImpl:java.util.List:org.fenlario.ai.message.APIGetMaaSUsageMsg",
                        "arg0:arg1:arg2", ""), 2080);
    }
}
