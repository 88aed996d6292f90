/*
 * Database batch that records this backend's storage usage, taken from a Response's capacity, in
 * the ModelCenterCapacityVO row keyed by the backend's uuid. scripts looks up the ModelCenterVO
 * for the backend and stops without writing if none exists. Otherwise it splits ret.capacity into
 * eight per-category sizes with static helpers of BentoBasedModelStorageBackend, loads or creates
 * the capacity row, sets all eight fields, then persists a new row or merges an existing one and
 * flushes.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.aspectj.AbstractDependencyInjectionAspect;
import org.springframework.beans.factory.aspectj.AnnotationBeanConfigurerAspect;
import org.fenlario.ai.entity.ModelCenterCapacityVO;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.core.db.SQLBatch;

class BentoBasedModelStorageBackend$6$1 extends SQLBatch {
    /**
     * Response whose capacity is the only source of all eight sizes.
     */
    private final BentoBasedModelStorageBackend.Response ret;
    final BentoBasedModelStorageBackend$6 outer;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    BentoBasedModelStorageBackend$6$1(BentoBasedModelStorageBackend$6 outer, BentoBasedModelStorageBackend.Response response) {
        this.outer = outer;
        this.ret = response;
        // dependency injection for @Configurable beans
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, outer, response);
        // The Spring aspect's after-returning configuration of this instance runs only when both
        // checks, on the class annotation and on the join point, pass.
        if (!AnnotationBeanConfigurerAspect.ajc$if$bb0(((Object) this).getClass().getAnnotation(Configurable.class))
                && AbstractDependencyInjectionAspect.ajc$if$6f1(joinPoint)) {
            ((AbstractDependencyInjectionAspect) AnnotationBeanConfigurerAspect.aspectOf())
                    .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
        }
    }

    @Override
    protected void scripts() {
        ModelCenterVO mc = findByUuid(outer.backend.getSelf().getUuid(), ModelCenterVO.class);
        // No ModelCenterVO for this backend means no capacity row is created or changed.
        if (mc == null) {
            return;
        }

        String resourceUuid = mc.getUuid();
        long modelStorageSize = BentoBasedModelStorageBackend.getModelStorage(ret.capacity);
        long modelServiceSize = BentoBasedModelStorageBackend.getModelServicesStorage(ret.capacity);
        long datasetSize = BentoBasedModelStorageBackend.getDatasetStorage(ret.capacity);
        long fineTuneOutputSize = BentoBasedModelStorageBackend.getFineTuneOutputStorage(ret.capacity);
        long installationSize = BentoBasedModelStorageBackend.getInstallationStorage(ret.capacity);
        long modelEvaluationResultSize = BentoBasedModelStorageBackend.getModelEvaluationResultStorage(ret.capacity);
        long tmpSize = BentoBasedModelStorageBackend.getTmpStorage(ret.capacity);
        long hostCachedSize = BentoBasedModelStorageBackend.getModelCenterCachedStorage(ret.capacity);
        // An existing row is looked up by mc's uuid; a new one gets the backend's uuid below.
        ModelCenterCapacityVO capacityVO = findByUuid(resourceUuid, ModelCenterCapacityVO.class);
        boolean isNew = false;
        if (capacityVO == null) {
            capacityVO = new ModelCenterCapacityVO();
            isNew = true;
        }

        capacityVO.setModelUsedCapacity(modelStorageSize);
        capacityVO.setModelServiceUsedCapacity(modelServiceSize);
        capacityVO.setDatasetUsedCapacity(datasetSize);
        capacityVO.setFineTuneUsedCapacity(fineTuneOutputSize);
        capacityVO.setInstallationUsedCapacity(installationSize);
        capacityVO.setModelEvaluationUsedCapacity(modelEvaluationResultSize);
        capacityVO.setTemporaryUsedCapacity(tmpSize);
        capacityVO.setCacheUsedCapacity(hostCachedSize);

        // persist only for a row not yet stored; an existing row is merged so it is updated rather
        // than inserted again.
        if (isNew) {
            capacityVO.setUuid(outer.backend.getSelf().getUuid());
            persist(capacityVO);
        } else {
            merge(capacityVO);
        }
        // Sends the pending writes to the database before scripts returns.
        flush();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BentoBasedModelStorageBackend.java", BentoBasedModelStorageBackend$6$1.class);
        ajc$tjp_0 = factory.makeSJP("initialization",
                factory.makeConstructorSig("0", "org.fenlario.ai.BentoBasedModelStorageBackend$6$1",
                "org.fenlario.ai.BentoBasedModelStorageBackend$6:org.fenlario.ai.BentoBasedModelStorageBackend$Response",
                "arg0:arg1", ""), 628);
    }
}
