/*
 * Database batch that saves an updated ModelServiceVO and replaces its image mappings. scripts()
 * merges the service row, hard-deletes every ModelServiceImageVO tied to the service uuid, inserts
 * one new row per ArchitectureImageMapping in the message, and flushes. The static join point
 * built in ajc$preClinit describes this class's constructor. The constructor uses it so that
 * Spring's @Configurable support can inject dependencies once the fields are set.
 */
package org.fenlario.ai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.aspectj.AbstractDependencyInjectionAspect;
import org.springframework.beans.factory.aspectj.AnnotationBeanConfigurerAspect;
import org.fenlario.ai.entity.ModelServiceImageVO;
import org.fenlario.ai.entity.ModelServiceImageVO_;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.ai.message.ArchitectureImageMapping;
import org.fenlario.core.Platform;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.host.CpuArchitecture;

class AIModelManagerImpl$99 extends SQLBatch {
  private final ModelServiceVO modelServiceVO;
  
  private final APIUpdateModelServiceMsg msg;
  
  final AIModelManagerImpl this$0;

  private static JoinPoint.StaticPart ajc$tjp_0;

  static {
    // Runs when the class loads, so ajc$tjp_0 exists before any constructor builds its join point.
    ajc$preClinit();
  }
  
  AIModelManagerImpl$99(AIModelManagerImpl impl, ModelServiceVO modelServiceVO, APIUpdateModelServiceMsg msg) {
    this.this$0 = impl;
    this.modelServiceVO = modelServiceVO;
    this.msg = msg;
    // Spring @Configurable dependency injection after construction
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { impl, modelServiceVO, msg });
    // The join point carries the three constructor arguments, and dependencies are injected only
    // when both guard checks pass.
    if (!AnnotationBeanConfigurerAspect.ajc$if$bb0(getClass().getAnnotation(Configurable.class))
        && AbstractDependencyInjectionAspect.ajc$if$6f1(joinPoint)) {
      ((AbstractDependencyInjectionAspect) AnnotationBeanConfigurerAspect.aspectOf())
          .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
    }
  }
  
  protected void scripts() {
    merge(this.modelServiceVO);
    // Delete-then-insert gives replace semantics: an empty mapping list leaves the service with no
    // image rows at all.
    sql(ModelServiceImageVO.class).eq(ModelServiceImageVO_.modelServiceUuid, this.modelServiceVO.getUuid()).hardDelete();
    if (!this.msg.getArchitectureImages().isEmpty())
      for (ArchitectureImageMapping architectureImageMapping : this.msg.getArchitectureImages()) {
        ModelServiceImageVO modelServiceImageVO = new ModelServiceImageVO();
        // Each new image row gets a fresh platform uuid, while the service uuid links it back to
        // the merged service.
        modelServiceImageVO.setUuid(Platform.getUuid());
        modelServiceImageVO.setModelServiceUuid(this.modelServiceVO.getUuid());
        // Enum valueOf needs the exact constant name; any other string throws
        // IllegalArgumentException out of scripts() partway through the loop.
        modelServiceImageVO.setCpuArchitecture(CpuArchitecture.valueOf(architectureImageMapping.getCpuArchitecture()));
        modelServiceImageVO.setVmImageUuid(architectureImageMapping.getVmImageUuid());
        modelServiceImageVO.setDockerImage(architectureImageMapping.getDockerImage());
        persist(modelServiceImageVO);
      }  
    flush();
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("AIModelManagerImpl.java", AIModelManagerImpl$99.class);
    ajc$tjp_0 = factory.makeSJP("initialization",
        factory.makeConstructorSig("0", "org.fenlario.ai.AIModelManagerImpl$99",
            "org.fenlario.ai.AIModelManagerImpl:org.fenlario.ai.entity.ModelServiceVO:org.fenlario.ai.message.APIUpdateModelServiceMsg",
            "arg0:arg1:arg2", ""), 4964);
  }
}
