/*
 * The deploy-model-service workflow step. run converts the API request into a single model service
 * description and sends it as a DeployModelServiceMsg to the ai service that owns the group uuid.
 * AIModelManagerImpl$68$1 then advances or fails the flow from the reply. rollback re-reads the
 * group and, if it still exists, sends a delete whose reply AIModelManagerImpl$68$2 turns into the
 * continuing rollback.
 */
package org.fenlario.ai;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.DeployModelServiceMsg;
import org.fenlario.ai.message.ModelService;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.utils.gson.JSONObjectUtil;

class AIModelManagerImpl$68 implements Flow {
	String __name__;

	final AIModelManagerImpl outer;
	private final ModelServiceInstanceGroupVO groupVO;
	private final AbstractAPIDeployModelServiceMsg msg;

	AIModelManagerImpl$68(AIModelManagerImpl impl, ModelServiceInstanceGroupVO groupVO,
			AbstractAPIDeployModelServiceMsg msg) {
		this.outer = impl;
		this.groupVO = groupVO;
		this.msg = msg;
		this.__name__ = "deploy-model-service-flow";
	}

	public void run(FlowTrigger trigger, Map data) {
		DeployModelServiceMsg dmsg = new DeployModelServiceMsg();
		dmsg.setUuid(this.groupVO.getUuid());
		// Class.toString() yields the concrete request class with a "class " prefix, so each API
		// subclass is reported under its own name.
		dmsg.setMessageType(this.msg.getClass().toString());
		ModelService modelService = JSONObjectUtil.rehashObject(this.msg, ModelService.class);
		// Each AIModelServiceEnvironments constant, in declaration order, applies the request's
		// variables to the service. When the variables are null, the service keeps only what the
		// conversion copied.
		if (this.msg.getEnvironmentVariables() != null) {
			AIModelServiceEnvironments[] environments = AIModelServiceEnvironments.values();
			int length = environments.length;

			for (int i = 0; i < length; ++i) {
				AIModelServiceEnvironments env = environments[i];
				env.applyToService(modelService, this.msg.getEnvironmentVariables());
			}
		}

		LinkedHashMap serviceMap = JSONObjectUtil.rehashObject(modelService, LinkedHashMap.class);
		// The deploy message takes a list, which here always holds exactly one map.
		dmsg.setModelServices(Arrays.asList(new LinkedHashMap[] { serviceMap }));
		this.outer.bus.makeTargetServiceIdByResourceUuid(dmsg, "ai", dmsg.getUuid());
		this.outer.bus.send(dmsg, new AIModelManagerImpl$68$1(this, trigger, new AsyncBackup[0], trigger));
	}

	public void rollback(FlowRollback trigger, Map data) {
		ModelServiceInstanceGroupVO reloaded = this.outer.dbf.findByUuid(this.groupVO.getUuid(),
				ModelServiceInstanceGroupVO.class);
		// A missing row means there is nothing to delete, so the rollback is passed on directly.
		if (reloaded == null) {
			AIModelManagerImpl.logger.debug(
					String.format("model service instance group %s not exists, skip rollback", this.groupVO.getUuid()));
			trigger.rollback();
		} else {
			DeleteModelServiceInstanceGroupMsg dmsg = new DeleteModelServiceInstanceGroupMsg();
			dmsg.setUuid(reloaded.getUuid());
			this.outer.bus.makeTargetServiceIdByResourceUuid(dmsg, "ai", dmsg.getUuid());
			this.outer.bus.send(dmsg, new AIModelManagerImpl$68$2(this, trigger, new AsyncBackup[0], reloaded, trigger));
		}
	}
}
