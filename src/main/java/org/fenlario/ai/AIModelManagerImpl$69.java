/*
 * Done handler for the deploy workflow. On completion it passes through the thread-context and
 * async-backup aspects into doHandle, which publishes the API event that answers the deploy
 * request. The event comes from the supplied ModelServiceFactory when there is one. Without a
 * factory, a generic APIDeployModelServiceEvent carries the request id and an inventory of the
 * group.
 */
package org.fenlario.ai;

import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupInventory;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.message.APIDeployModelServiceEvent;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.service.ModelServiceFactory;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.message.APIEvent;

class AIModelManagerImpl$69 extends FlowDoneHandler {
	final AIModelManagerImpl outer;
	private final ModelServiceFactory factory;
	private final ModelServiceInstanceGroupVO groupVO;
	private final AbstractAPIDeployModelServiceMsg msg;

	AIModelManagerImpl$69(AIModelManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups, ModelServiceFactory factory,
			ModelServiceInstanceGroupVO groupVO, AbstractAPIDeployModelServiceMsg msg) {
		super(backup, backups);
		this.outer = impl;
		this.factory = factory;
		this.groupVO = groupVO;
		this.msg = msg;
		// Registers the handler with the thread-context aspect after its fields are assigned;
		// handle later invokes SetThreadContextAspect before doing any work.
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void handle(Map data) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
		AsyncBackupAspect.aspectOf()
				.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
						new AIModelManagerImpl$69$AjcClosure1(new Object[] { this, data }));
	}

	static final void doHandle(AIModelManagerImpl$69 handler, Map data) {
		// a service-specific factory builds its own event; otherwise the generic deploy event is published
		if (handler.factory != null) {
			APIEvent event = handler.factory.createModelServiceAPIEvent(handler.groupVO, handler.msg);
			handler.outer.bus.publish(event);
		} else {
			// Passing the request id ties the event to the API message it answers.
			APIDeployModelServiceEvent event = new APIDeployModelServiceEvent(handler.msg.getId());
			// The inventory is built from dbf.reload of the group rather than from the instance
			// held since construction.
			ModelServiceInstanceGroupInventory inventory = ModelServiceInstanceGroupInventory.valueOf(handler.outer.dbf.reload(handler.groupVO));
			event.setInventory(inventory);
			handler.outer.bus.publish(event);
		}

	}
}
