/*
 * Handles Prometheus static-config write events raised by other management nodes. It casts the
 * payload to StaticConfigWriteData and uses its resource type to choose the local scrape config to
 * delete: a model service instance group or a model center, keyed by the event's uuid. Other
 * resource types are ignored.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.core.cloudbus.EventCallback;
import org.fenlario.header.core.ExceptionSafe;
import org.fenlario.zwatch.prometheus.PrometheusCanonicalEvents;

class AIModelManagerImpl$108 extends EventCallback {
    final AIModelManagerImpl manager;

    AIModelManagerImpl$108(AIModelManagerImpl manager) {
        this.manager = manager;
    }

    @ExceptionSafe
    protected void run(Map tokens, Object data) {
        // Events this node emitted itself are skipped, so only writes from peer nodes trigger a
        // local delete.
        if (manager.evtf.isFromThisManagementNode(tokens)) {
            return;
        }

        PrometheusCanonicalEvents.StaticConfigWriteData evtData =
                (PrometheusCanonicalEvents.StaticConfigWriteData) data;
        // The type is matched by simple class name, e.g. "ModelCenterVO".
        if (ModelServiceInstanceGroupVO.class.getSimpleName().equals(evtData.getResourceType())) {
            manager.deleteModelServiceInstanceGroupScrapeConfig(evtData.getUuid());
        } else if (ModelCenterVO.class.getSimpleName().equals(evtData.getResourceType())) {
            manager.deleteModelCenterScrapeConfig(evtData.getUuid());
        }
    }
}
