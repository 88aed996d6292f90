/*
 * Waits, as one no-rollback step of a deployment workflow, for a newly deployed model service
 * instance to answer an aliveness probe. run marks the group ServiceBootingUp and works out a
 * boot-time budget in seconds. It then polls impl.isAlive at the configured interval, using the
 * instance stored in the flow data under modelServiceInstanceToken. A ready answer sets the group
 * and its instances to Running and calls next. A timeout or a vanished group leaves them Unknown,
 * and only the vanished group fails the flow, unless the group carries the MODEL_SERVICE_MODE tag.
 */
package org.fenlario.ai;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO_;
import org.fenlario.ai.message.ModelService;
import org.fenlario.core.Platform;
import org.fenlario.core.db.SQL;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$32 extends NoRollbackFlow {
	String __name__ = "waiting-for-service-start-up";

	final AIModelManagerImpl impl;

	private final AIModelManagerImpl.DeployContext context;
	private final ModelServiceInstanceGroupVO groupVO;
	private final ModelService modelService;
	private final AIConfigYaml configYaml;
	/**
	 * Key under which an earlier step put the ModelServiceInstanceInventory into the flow data
	 * map.
	 */
	private final String modelServiceInstanceToken;
	private final ModelCenterVO modelCenter;

	AIModelManagerImpl$32(AIModelManagerImpl impl, AIModelManagerImpl.DeployContext context,
								 ModelServiceInstanceGroupVO vo, ModelService modelService,
								 AIConfigYaml yaml, String modelServiceInstanceToken,
								 ModelCenterVO modelCenter) {
		this.impl = impl;
		this.context = context;
		this.groupVO = vo;
		this.modelService = modelService;
		this.configYaml = yaml;
		this.modelServiceInstanceToken = modelServiceInstanceToken;
		this.modelCenter = modelCenter;
	}

	@Override
	public boolean skip(Map data) {
		return context.skipWaitForServiceReady;
	}

	@Override
	public void run(final FlowTrigger trigger, Map data) {
		// Re-reads the group because it may have been deleted since the workflow started; this
		// fresh copy is the one whose status is written from here on.
		ModelServiceInstanceGroupVO vo = impl.dbf.findByUuid(groupVO.getUuid(), ModelServiceInstanceGroupVO.class);
		if (vo == null) {
			trigger.fail(Platform.operr("model service instance group[uuid: %s] not found, skip waiting-for-service-start-up flow", groupVO.getUuid()));
			return;
		}
		vo.setStatus(ModelServiceInstanceGroupStatus.ServiceBootingUp);
		impl.dbf.update(vo);

		Integer serviceBootUptime;
		// The budget comes from the request's ModelService first, else from the first service in
		// the YAML config, which requires getServices() to be non-empty.
		if (modelService.getServiceBootUptime() != null) {
			serviceBootUptime = modelService.getServiceBootUptime();
		} else {
			AIConfigYaml.Service service = configYaml.getServices().get(0);
			serviceBootUptime = service.getServiceBootupTime();
		}
		// Null or 0 falls back to the global OS startup time plus the service startup time, e.g.
		// 60 + 120 gives a 180 second budget.
		if (serviceBootUptime == null || serviceBootUptime.equals(0)) {
			Integer osStartUptime = AIGlobalConfig.OS_STARTUP_TIMES_IN_SECONDS.value(Integer.class);
			Integer serviceStartUptime = AIGlobalConfig.SERVICE_STARTUP_TIMES_IN_SECONDS.value(Integer.class);
			serviceBootUptime = osStartUptime + serviceStartUptime;
		}

		Integer serviceStartupCheckInterval = AIGlobalConfig.SERVICE_STARTUP_CHECK_INTERVAL_SECONDS.value(Integer.class);
		// Single-element array so the isAlive callback can set the flag; nothing here resets it,
		// so once true it stays true.
		Boolean[] readyInstance = {false};
		ErrorCode unexpectedError = null;
		long startTime = impl.zTimer.getCurrentTimeMillis();
		String groupUuid = groupVO.getUuid();
		// i counts seconds in steps of the check interval, so 180 seconds at a 10 second interval
		// allows at most 18 probes; the wall-clock check below can end the loop sooner because
		// each round also spends time on the database and the probe.
		for (int i = 0; i < serviceBootUptime; i += serviceStartupCheckInterval) {
			ModelServiceInstanceGroupVO latest = impl.dbf.findByUuid(groupUuid, ModelServiceInstanceGroupVO.class);
			if (latest == null) {
				unexpectedError = Platform.operr("model service instance group[uuid: %s] not found, break waiting-for-service-start-up aliveness check", groupUuid);
				break;
			}
			ModelServiceInstanceInventory modelServiceInstance = (ModelServiceInstanceInventory) data.get(modelServiceInstanceToken);
			// the completion marks readyInstance[0] once the instance answers
			impl.isAlive(modelServiceInstance, modelCenter.getManagementIp(),
					new AIModelManagerImpl$32$1(this, trigger, new AsyncBackup[0], readyInstance, modelServiceInstance));
			// The flag is read right after isAlive returns, so a reply that arrives later is only
			// noticed on the next round.
			if (readyInstance[0]) {
				vo.setStatus(ModelServiceInstanceGroupStatus.Running);
				impl.dbf.update(vo);
				SQL.New(ModelServiceInstanceVO.class)
						.eq(ModelServiceInstanceVO_.modelServiceGroupUuid, vo.getUuid())
						.set(ModelServiceInstanceVO_.status, ModelServiceInstanceGroupStatus.Running.toString())
						.update();
				trigger.next();
				return;
			}
			try {
				TimeUnit.SECONDS.sleep(serviceStartupCheckInterval);
			} catch (InterruptedException e) {
				// Restores the interrupt status and keeps polling; the elapsed-time check still
				// bounds the loop.
				Thread.currentThread().interrupt();
			}
			long endTime = impl.zTimer.getCurrentTimeMillis();
			// Multiplying by 1000 turns the second budget into milliseconds for the comparison
			// with elapsed wall-clock time.
			if (endTime - startTime > serviceBootUptime * 1000) {
				AIModelManagerImpl.logger.warn(String.format("service instance is not ready in %s seconds, please adjust service startup time", serviceBootUptime));
				break;
			}
		}

		// Reached on timeout or on a missing group. The instances become Unknown, and so does the
		// group when it still exists.
		if (unexpectedError == null) {
			vo.setStatus(ModelServiceInstanceGroupStatus.Unknown);
			impl.dbf.update(vo);
		}
		// vo is the copy from the first lookup, so its uuid is still available here even when the
		// group row has vanished.
		SQL.New(ModelServiceInstanceVO.class)
				.eq(ModelServiceInstanceVO_.modelServiceGroupUuid, vo.getUuid())
				.set(ModelServiceInstanceVO_.status, ModelServiceInstanceGroupStatus.Unknown.toString())
				.update();
		// Checked before the error branch, so this tag lets the deployment go on even when the
		// group vanished.
		if (AISystemTags.MODEL_SERVICE_MODE.hasTag(groupVO.getUuid())) {
			AIModelManagerImpl.logger.info(String.format("service: %s is not ready, but debug mode is set, do not fail this deployment", groupVO.getUuid()));
			trigger.next();
			return;
		}
		if (unexpectedError != null) {
			AIModelManagerImpl.logger.debug(String.format("service group[uuid: %s], maybe the group is deleted or rollback due to some reason, mark deploy as failure. Because %s", groupVO.getUuid(), unexpectedError));
			trigger.fail(unexpectedError);
			return;
		}
		// A plain timeout is only logged; the workflow proceeds with the group and its instances
		// left Unknown.
		AIModelManagerImpl.logger.debug(String.format("service is not ready in %s seconds, please adjust service startup time", serviceBootUptime));
		trigger.next();
	}
}
