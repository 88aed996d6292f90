/*
 * Turns the model service's YAML config into VM user data and tags the created VM with it. It
 * parses the service YAML and can force every service's ports to the single requested port. It
 * then lets the backend fill in VM-specific metadata and Base64-encodes the resulting YAML into a
 * userdata system tag, created on the VM together with two fixed tags. The final YAML text and the
 * parsed object stay in data for later steps.
 */
package org.fenlario.ai.vm;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.fenlario.ai.AIConfigYaml;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.message.ModelService;
import org.fenlario.core.Platform;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceVO;

class VmModelServiceBackend$3 extends NoRollbackFlow {
	String __name__ = "set-metadata-to-vm-instance";

	private final VmModelServiceBackend backend;
	private final ModelServiceInventory service;
	private final ModelService modelService;

	VmModelServiceBackend$3(VmModelServiceBackend backend, ModelServiceInventory inventory, ModelService msg) {
		this.backend = backend;
		this.service = inventory;
		this.modelService = msg;
	}

	@Override
	public void run(FlowTrigger trigger, Map data) {
		AIConfigYaml configYaml = AIConfigYaml.fromYaml(service.getYaml());
		// YAML that does not parse fails the whole workflow, and the error quotes the raw YAML.
		if (configYaml == null) {
			trigger.fail(Platform.operr("cannot parse yaml from model service, service yaml: %s", service.getYaml()));
			return;
		}

		if (modelService.getPort() != null) {
			// Replaces rather than appends: every service entry ends with exactly one port, the
			// requested one.
			configYaml.getServices().forEach(sc -> sc.setPorts(Collections.singletonList(modelService.getPort())));
		}

		// Expects an earlier step to have put the created VM under "vm", and its UUID is the tag
		// target below.
		VmInstanceInventory vm = (VmInstanceInventory) data.get("vm");
		backend.prepareYamlFormatServiceMetadata(configYaml, modelService, vm);
		String serviceYaml = configYaml.toYaml();
		if (VmModelServiceBackend.logger.isTraceEnabled()) {
			VmModelServiceBackend.logger.trace(String.format("service yaml after prepare: %s", serviceYaml));
		}

		// getBytes() uses the platform default charset. For example, YAML text "a: 1" encodes to
		// "YTogMQ==" and becomes the tag "userdata::YTogMQ==".
		String base64Yaml = Base64.getEncoder().encodeToString(serviceYaml.getBytes());
		String userdata = new StringBuilder().append("userdata::").append(base64Yaml).toString();

		List<String> systemTags = new ArrayList<>();

		String haTag = "ha::NeverStop";
		systemTags.add(userdata);
		systemTags.add(haTag);

		String autoReleaseSpecReleatedPhysicalPciDevice = "autoReleaseSpecReleatedPhysicalPciDevice";
		systemTags.add(autoReleaseSpecReleatedPhysicalPciDevice);

		// All three tags are created on the VM, with the resource type given as the simple class
		// name VmInstanceVO.
		backend.tagMgr.createTags(systemTags, null, vm.getUuid(), VmInstanceVO.class.getSimpleName());

		// Stored after tagging, so later steps see the exact YAML that went into the user data.
		data.put("serviceYaml", serviceYaml);
		data.put("configYaml", configYaml);

		trigger.next();
	}
}
