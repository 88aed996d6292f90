/*
 * Database batch that writes each model service instance's new status and then recomputes the
 * status of their group. scripts first updates every instance row from instanceStatus while
 * grouping the uuids by status in statusMap, then reloads the group, sets it to Running or Unknown
 * only when the matching list covers all its instances, and merges it. The constructor also runs
 * Spring's configurable-bean injection on the new object when the aspect's guard conditions hold.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.aspectj.AbstractDependencyInjectionAspect;
import org.springframework.beans.factory.aspectj.AnnotationBeanConfigurerAspect;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO_;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.vo.ResourceVO_;

class AIModelManagerImpl$74$1 extends SQLBatch {
    final AIModelManagerImpl$74 outer;
    /**
     * Maps instance uuid to its new status; the status values become statusMap keys, so they must
     * equal the group status toString text for the group checks below to find them.
     */
    private final ConcurrentHashMap instanceStatus;
    /**
     * Filled by scripts as status to list of instance uuids; the caller passes a fresh HashMap for
     * each run.
     */
    private final Map statusMap;
    private final ModelServiceInstanceGroupVO group;
    /**
     * Built once in the static block and used by the constructor to create the initialization join
     * point handed to the injection guard.
     */
    private static JoinPoint.StaticPart initializationPart;

    static {
        Factory factory = new Factory("AIModelManagerImpl.java", AIModelManagerImpl$74$1.class);
        initializationPart = factory.makeSJP("initialization",
                factory.makeConstructorSig("0", "org.fenlario.ai.AIModelManagerImpl$74$1",
                "org.fenlario.ai.AIModelManagerImpl$74:java.util.concurrent.ConcurrentHashMap:java.util.Map:org.fenlario.ai.entity.ModelServiceInstanceGroupVO",
                "arg0:arg1:arg2:arg3", ""), 3986);
    }

    AIModelManagerImpl$74$1(AIModelManagerImpl$74 outer, ConcurrentHashMap instanceStatus, Map statusMap, ModelServiceInstanceGroupVO group) {
        super();
        this.outer = outer;
        this.instanceStatus = instanceStatus;
        this.statusMap = statusMap;
        this.group = group;
        Object[] args = new Object[4];
        args[0] = outer;
        args[1] = instanceStatus;
        args[2] = statusMap;
        args[3] = group;
        // The join point carries the four constructor arguments in order and is what the second
        // injection guard inspects.
        JoinPoint point = Factory.makeJP(initializationPart, this, this, args);
        // spring @Configurable dependency injection on construction
        if (!AnnotationBeanConfigurerAspect.ajc$if$bb0(((Object) this).getClass().getAnnotation(Configurable.class))
                && AbstractDependencyInjectionAspect.ajc$if$6f1(point)) {
            ((AbstractDependencyInjectionAspect) AnnotationBeanConfigurerAspect.aspectOf())
                    .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
        }
    }

    protected void scripts() {
        // ConcurrentHashMap.forEach walks a weakly consistent view, so entries added while the
        // batch runs may or may not be written.
        instanceStatus.forEach((uuid, status) -> {
            sql(ModelServiceInstanceVO.class).set(ModelServiceInstanceVO_.status, status).eq(ResourceVO_.uuid, uuid).update();
            // putIfAbsent followed by get creates each status list once; for example, instances a
            // and b both Running give statusMap {Running: [a, b]}.
            statusMap.putIfAbsent(status, new ArrayList<>());
            List uuids = (List) statusMap.get(status);
            uuids.add(uuid);
        });

        // The group is read again inside the batch, so its current instance list and status are
        // used instead of the copy passed in.
        ModelServiceInstanceGroupVO reloaded = findByUuid(group.getUuid(), ModelServiceInstanceGroupVO.class);
        // With no group row, the instance updates above still stand, but no group status is
        // written.
        if (reloaded == null) {
            return;
        }

        ModelServiceInstanceGroupStatus origin = reloaded.getStatus();
        List<String> runningInstance = (List<String>) statusMap.get(ModelServiceInstanceGroupStatus.Running.toString());
        // Counts are compared with the group's size: with 3 instances and 3 Running the group
        // becomes Running, and with 2 Running it keeps its old status. Only instances in this
        // update are counted, so an update naming 2 of 3 instances never matches.
        if (runningInstance != null && runningInstance.size() == reloaded.getInstances().size()) {
            reloaded.setStatus(ModelServiceInstanceGroupStatus.Running);
        }
        // Checked after Running, so if both lists matched the group size, Unknown would be the
        // status kept.
        List<String> unknown = (List<String>) statusMap.get(ModelServiceInstanceGroupStatus.Unknown.toString());
        if (unknown != null && unknown.size() == reloaded.getInstances().size()) {
            reloaded.setStatus(ModelServiceInstanceGroupStatus.Unknown);
        }

        // The log line is written even when neither rule applied and the status is unchanged.
        AIModelManagerImpl.logger.debug(String.format("Update model service instance group %s status from %s to %s", reloaded.getUuid(), origin, reloaded.getStatus()));
        // The reloaded group is merged in the same batch whether or not its status changed.
        merge(reloaded);
    }
}
