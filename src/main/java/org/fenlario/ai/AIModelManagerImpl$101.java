/*
 * An event callback that deletes scrape configuration when a static-config write event comes from
 * another management node. run wraps handleEvent in the ExceptionSafe around advice. handleEvent
 * ignores events from this node. Otherwise it matches the event's resource type against entity
 * simple class names. An instance-group type calls deleteScrapeConfig, a model-center type calls
 * deleteModelCenterScrapeConfig, and any other type does nothing.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.aspect.ExceptionSafeAspect;
import org.fenlario.core.cloudbus.EventCallback;
import org.fenlario.header.core.ExceptionSafe;
import org.fenlario.zwatch.prometheus.PrometheusCanonicalEvents;

class AIModelManagerImpl$101 extends EventCallback {
    final AIModelManagerImpl outer;

    AIModelManagerImpl$101(AIModelManagerImpl outer) {
        super();
        this.outer = outer;
    }

    @Override
    @ExceptionSafe
    protected void run(Map tokens, Object data) {
        ExceptionSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_ExceptionSafeAspect$1$e7b02747(new org.fenlario.ai.AIModelManagerImpl$101$AjcClosure1(new Object[]{this,tokens,data}));
    }

    static final void handleEvent(AIModelManagerImpl$101 $this, Map tokens, Object data) {
        if ($this.outer.evtf.isFromThisManagementNode(tokens)) {
            // This node's own events are skipped, so each node only reacts to writes made
            // elsewhere.
            return;
        }
        // The data is assumed to be a StaticConfigWriteData; any other type makes this cast throw.
        PrometheusCanonicalEvents.StaticConfigWriteData d = ((PrometheusCanonicalEvents.StaticConfigWriteData)data);
        if (ModelServiceInstanceGroupVO.class.getSimpleName().equals(d.getResourceType())) {
            $this.outer.deleteScrapeConfig(d.getUuid());
        } else if (ModelCenterVO.class.getSimpleName().equals(d.getResourceType())) {
            $this.outer.deleteModelCenterScrapeConfig(d.getUuid());
        }
    }
}
