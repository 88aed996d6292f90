/*
 * Checks AI model-service API messages before they are handled, rejecting bad input with
 * ApiMessageInterceptionException and filling in some derived or default fields. intercept sends
 * each message to one overloaded validate method by its runtime type. Several checks query the
 * database through Q for images, datasets, models, instances and group references. Some paths also
 * set the message's target service from the "ai" service id and a resource uuid through the
 * autowired CloudBus. getMessageClassToIntercept adds two platform messages, VM destruction and
 * resource sharing, to the intercepted set so they can be blocked when AI resources depend on
 * them.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.container.HamiGPUSystemTags;
import org.fenlario.ai.entity.DatasetDataType;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.DatasetVO_;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO;
import org.fenlario.ai.entity.ModelServiceGroupDatasetRefVO_;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceGroupModelServiceRefVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO_;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO_;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelType;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.APICloneModelServiceMsg;
import org.fenlario.ai.message.APICreateDatasetMsg;
import org.fenlario.ai.message.APIDeleteDatasetMsg;
import org.fenlario.ai.message.APIDeleteModelCenterMsg;
import org.fenlario.ai.message.APIDeleteModelMsg;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.APIDeleteModelServiceInstanceGroupsMsg;
import org.fenlario.ai.message.APIDeployDistributedModelServiceMsg;
import org.fenlario.ai.message.APIUpdateDatasetMsg;
import org.fenlario.ai.message.APIUpdateDatasetsMsg;
import org.fenlario.ai.message.APIUpdateModelCenterMsg;
import org.fenlario.ai.message.APIUpdateModelEvaluationTaskMsg;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.ai.message.ArchitectureImageMapping;
import org.fenlario.ai.message.ModelService;
import org.fenlario.ai.message.ModelServiceFramework;
import org.fenlario.ai.message.eval.APIDeployModelEvalServiceMsg;
import org.fenlario.ai.message.eval.EvaluationTaskType;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.Q;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.apimediator.ApiMessageInterceptor;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.host.CpuArchitecture;
import org.fenlario.header.identity.APIShareResourceMsg;
import org.fenlario.header.image.ImageState;
import org.fenlario.header.image.ImageStatus;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.vm.APIDestroyVmInstanceMsg;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.pciDevice.PciDeviceSystemTags;
import org.fenlario.pciDevice.gpu.GpuVendor;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class AIModelManagerApiInterceptor implements ApiMessageInterceptor, GlobalApiMessageInterceptor {
    protected static final CLogger logger = Utils.getLogger(AIModelManagerApiInterceptor.class);
    /**
     * Injected by Spring; used only to set the target service of messages that carry a resource
     * uuid.
     */
    @Autowired
    private CloudBus bus;

    @Override
    public APIMessage intercept(APIMessage msg) throws ApiMessageInterceptionException {
        // The chain is checked top to bottom and only the first matching branch runs, so a message
        // that is an instance of several listed types gets just the first one's checks. Messages
        // matching no branch are returned unchanged.
        if (msg instanceof APIDeleteModelServiceInstanceGroupMsg) {
            validate((APIDeleteModelServiceInstanceGroupMsg) msg);
        } else if (msg instanceof APIDeleteModelServiceInstanceGroupsMsg) {
            validate((APIDeleteModelServiceInstanceGroupsMsg) msg);
        } else if (msg instanceof APIDeleteModelMsg) {
            validate((APIDeleteModelMsg) msg);
        } else if (msg instanceof APIDeleteDatasetMsg) {
            validate((APIDeleteDatasetMsg) msg);
        } else if (msg instanceof AbstractAPIDeployModelServiceMsg) {
            validate((AbstractAPIDeployModelServiceMsg) msg);
        } else if (msg instanceof APIUpdateDatasetMsg) {
            validate((APIUpdateDatasetMsg) msg);
        } else if (msg instanceof APIUpdateDatasetsMsg) {
            validate((APIUpdateDatasetsMsg) msg);
        } else if (msg instanceof APIShareResourceMsg) {
            validate((APIShareResourceMsg) msg);
        } else if (msg instanceof APIDestroyVmInstanceMsg) {
            validate((APIDestroyVmInstanceMsg) msg);
        } else if (msg instanceof APICreateDatasetMsg) {
            validate((APICreateDatasetMsg) msg);
        } else if (msg instanceof APIUpdateModelServiceMsg) {
            validate((APIUpdateModelServiceMsg) msg);
        } else if (msg instanceof APICloneModelServiceMsg) {
            validate((APICloneModelServiceMsg) msg);
        } else if (msg instanceof APIAddModelServiceMsg) {
            validate((APIAddModelServiceMsg) msg);
        } else if (msg instanceof APIDeployDistributedModelServiceMsg) {
            validate((APIDeployDistributedModelServiceMsg) msg);
        }  else if (msg instanceof APIUpdateModelEvaluationTaskMsg) {
            // These three types need no field checks here; they only get their target service set
            // from their uuid.
            bus.makeTargetServiceIdByResourceUuid(msg, "ai", ((APIUpdateModelEvaluationTaskMsg) msg).getUuid());
        }  else if (msg instanceof APIDeleteModelCenterMsg) {
            bus.makeTargetServiceIdByResourceUuid(msg, "ai", ((APIDeleteModelCenterMsg) msg).getUuid());
        }  else if (msg instanceof APIUpdateModelCenterMsg) {
            bus.makeTargetServiceIdByResourceUuid(msg, "ai", ((APIUpdateModelCenterMsg) msg).getUuid());
        }

        return msg;
    }

    /**
     * Checks that every node of a distributed deployment points at the same model and zone, then
     * assigns node ranks and fills nodeNumber and tensorParallelSize on every ModelService in
     * place, so later handlers see the completed values.
     */
    private void validate(APIDeployDistributedModelServiceMsg msg) {

        if (CollectionUtils.isEmpty(msg.getModelServices())) {
            throw new ApiMessageInterceptionException(Platform.argerr("modelServices cannot be null or empty"));
        }

        // The first service is the reference; every other service must match its model and zone
        // uuid exactly.
        String modelUuid = msg.getModelServices().get(0).getModelUuid();
        String zoneUuid = msg.getModelServices().get(0).getZoneUuid();
        if (msg.getModelServices().stream().anyMatch(s -> !s.getModelUuid().equals(modelUuid))) {
            throw new ApiMessageInterceptionException(Platform.argerr("modelServices should use same model uuid"));
        }

        if (msg.getModelServices().stream().anyMatch(s -> !s.getZoneUuid().equals(zoneUuid))) {
            throw new ApiMessageInterceptionException(Platform.argerr("modelServices should use same zone uuid"));
        }

        if (msg.getModelServices().stream().anyMatch(s -> s.getUuid() == null)) {
            throw new ApiMessageInterceptionException(Platform.argerr("modelServices uuid should not be null"));
        }

        // node rank validation
        int nodeNumber = msg.getModelServices().size();
        // A rank given explicitly must lie in [0, n) where n is the number of services. For 3
        // services, rank 3 or -1 is rejected here.
        List<ModelService> invalidNodeRankServices = msg.getModelServices().stream().filter(ms -> ms.getNodeRank() != null && (ms.getNodeRank() < 0 || ms.getNodeRank() >= nodeNumber)).collect(Collectors.toList());
        if (!invalidNodeRankServices.isEmpty()) {
            throw new ApiMessageInterceptionException(Platform.argerr("nodeRank should be in [0, %s), but got %s", nodeNumber, invalidNodeRankServices));
        }

        // Ranks not yet taken become the pool for services that left their rank null. With 3
        // services and ranks [null, 2, null], used is {2} and the pool is [0, 1].
        Set<Integer> usedNodeRanks = msg.getModelServices().stream().map(ModelService::getNodeRank).filter(Objects::nonNull).collect(Collectors.toSet());
        List <Integer> availableNodeRanks = new ArrayList<>();
        for (int i = 0; i < nodeNumber; i++) {
            if (!usedNodeRanks.contains(i)) {
                availableNodeRanks.add(i);
            }
        }

        // calculate gpu number per node & fill node number & tensor parallel size
        int tensorParallelSize = msg.getModelServices().stream().map(ms -> {
            int gpuNumberPerNode = 0;
            if (!CollectionUtils.isEmpty(ms.getSystemTags())) {

                // Only the first matching PCI device spec tag is read; its pciDeviceNumber token
                // must parse as an int or the whole message is rejected.
                String pciDeviceSpecTag = ms.getSystemTags().stream().filter(t -> PciDeviceSystemTags.PCI_DEVICE_SPEC.isMatch(t)).findFirst().orElse(null);
                if (pciDeviceSpecTag != null) {
                    String number = PciDeviceSystemTags.PCI_DEVICE_SPEC.getTokenByTag(pciDeviceSpecTag, "pciDeviceNumber");
                    try {
                        gpuNumberPerNode = Integer.parseInt(number);
                        if (logger.isTraceEnabled()) {
                            logger.trace(String.format("Extracted pci device number: %s of per node", gpuNumberPerNode));
                        }
                    } catch (NumberFormatException e) {
                        throw new ApiMessageInterceptionException(Platform.argerr("Invalid pci device number: %s", number));
                    }
                }

                // The HAMi GPU tag is read after the PCI tag, so when both are present its number
                // replaces the PCI value rather than adding to it.
                String hamiGpuTag = ms.getSystemTags().stream().filter(t -> HamiGPUSystemTags.GPU_NUMBER.isMatch(t)).findFirst().orElse(null);
                if (hamiGpuTag != null) {
                    String number = HamiGPUSystemTags.GPU_NUMBER.getTokenByTag(hamiGpuTag, HamiGPUSystemTags.GPU_NUMBER_TOKEN);
                    try {
                        gpuNumberPerNode = Integer.parseInt(number);

                        if (logger.isTraceEnabled()) {
                            logger.trace(String.format("Extracted hami gpu number: %s of per node", gpuNumberPerNode));
                        }
                    } catch (NumberFormatException e) {
                        throw new ApiMessageInterceptionException(Platform.argerr("Invalid hami gpu number: %s", number));
                    }
                }
            }
            return gpuNumberPerNode;
        }).reduce(0, Integer::sum);

        // The isTraceEnabled guard skips String.format when trace logging is off.
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("Apply tensor parallel size: %s from node number: %s", tensorParallelSize, nodeNumber));
        }


        // Null ranks are filled from the pool in list order. With the earlier example, the first
        // service gets 0 and the third gets 1.
        msg.getModelServices().forEach(ms -> {
            ms.setNodeNumber(nodeNumber);

            if (ms.getNodeRank() == null) {
                ms.setNodeRank(availableNodeRanks.remove(0));
            }

            ms.setTensorParallelSize(tensorParallelSize);
        });

        // Explicit duplicates survive the fill, so uniqueness is checked last. Ranks [1, 1, null]
        // for 3 services leave the pool [0, 2]; after filling, the set is {0, 1} of size 2, not 3,
        // and the message is rejected.
        Set<Integer> nodeRanks = msg.getModelServices().stream().map(ModelService::getNodeRank).collect(Collectors.toSet());
        if (nodeRanks.size() != nodeNumber) {
            throw new ApiMessageInterceptionException(Platform.argerr("nodeRank should be unique, but got %s", nodeRanks));
        }
    }

    /**
     * A null framework is allowed. A non-null one is rejected both when fromString returns null
     * and when it throws IllegalArgumentException, with the first case listing the valid values.
     */
    private void validateFramework(String frameworkStr) {
        if (frameworkStr != null) {
            try {
                ModelServiceFramework framework = ModelServiceFramework.fromString(frameworkStr);

                if (framework == null) {
                    throw new ApiMessageInterceptionException(Platform.argerr("Invalid framework: %s, valid values are: %s",
                            frameworkStr, Arrays.toString(ModelServiceFramework.values())));
                }

            } catch (IllegalArgumentException e) {
                throw new ApiMessageInterceptionException(Platform.argerr("Invalid framework: %s", frameworkStr));
            }
        }
    }

    /**
     * Add, update and clone share the framework and architecture/image checks; add gets stricter
     * rules inside validateArchitecturesAndImages.
     */
    private void validate(APIAddModelServiceMsg msg) {
        validateFramework(msg.getFramework());
        validateArchitecturesAndImages(msg);
    }

    private void validate(APIUpdateModelServiceMsg msg) {
        validateFramework(msg.getFramework());
        validateArchitecturesAndImages(msg);
        // Routing is set only after both checks pass, so a rejected update is never given a
        // target.
        bus.makeTargetServiceIdByResourceUuid(msg, "ai", msg.getUuid());
    }

    private void validate(APICloneModelServiceMsg msg) {

        validateFramework(msg.getFramework());
        validateArchitecturesAndImages(msg);


        // Clone is the only one of the three that carries YAML to check.
        validateYamlFormat(msg.getYaml());

        bus.makeTargetServiceIdByResourceUuid(msg, "ai", msg.getUuid());
    }

    /**
     * The string is trimmed before parsing, so surrounding whitespace does not fail the check;
     * only null skips parsing. Any exception from AIConfigYaml.fromYaml, not only parse errors, is
     * turned into an argument error carrying its message.
     */
    private void validateYamlFormat(String yamlString) {
        if (yamlString != null) {
            yamlString = yamlString.trim();
        }

        if (yamlString == null) {
            logger.trace("YAML string is null, skipping validation");
            return;
        }

        try {
            AIConfigYaml.fromYaml(yamlString);
        } catch (Exception e) {
            throw new ApiMessageInterceptionException(Platform.argerr("Invalid YAML format: %s", e.getMessage()));
        }

    }

    /**
     * Reads the CPU architecture, GPU vendor and image-mapping lists from the three model-service
     * message types and checks them together. Any other message type is an internal misuse and
     * raises CloudRuntimeException instead of an API error.
     */
    private <T extends APIMessage> void validateArchitecturesAndImages(T msg) {
        List<String> cpuArchitectures;
        List<String> gpuVendors;
        List<ArchitectureImageMapping> architectureImages;

        if (msg instanceof APIAddModelServiceMsg) {
            APIAddModelServiceMsg addMsg = (APIAddModelServiceMsg) msg;
            cpuArchitectures = addMsg.getCpuArchitectures();
            gpuVendors = addMsg.getGpuVendors();
            architectureImages = addMsg.getArchitectureImages();
        } else if (msg instanceof APIUpdateModelServiceMsg) {
            APIUpdateModelServiceMsg updateMsg = (APIUpdateModelServiceMsg) msg;
            cpuArchitectures = updateMsg.getCpuArchitectures();
            gpuVendors = updateMsg.getGpuVendors();
            architectureImages = updateMsg.getArchitectureImages();
        } else if (msg instanceof APICloneModelServiceMsg) {
            APICloneModelServiceMsg cloneMsg = (APICloneModelServiceMsg) msg;
            cpuArchitectures = cloneMsg.getCpuArchitectures();
            gpuVendors = cloneMsg.getGpuVendors();
            architectureImages = cloneMsg.getArchitectureImages();
        } else {
            throw new CloudRuntimeException("Unsupported message type: " + msg.getClass());
        }

        // Architectures are compared against CpuArchitecture constants after lower-casing, so
        // input case does not matter; a null or empty list skips the check.
        if (cpuArchitectures != null && !cpuArchitectures.isEmpty()) {
            for (String archStr : cpuArchitectures) {
                try {
                    CpuArchitecture.valueOf(archStr.toLowerCase());
                } catch (IllegalArgumentException e) {
                    throw new ApiMessageInterceptionException(Platform.argerr(
                            "Unsupported CPU architecture type: %s, supported types are: %s",
                            archStr, Arrays.toString(CpuArchitecture.values())));
                }
            }
        }

        // GPU vendors are upper-cased before matching GpuVendor constants, the opposite case rule
        // from architectures.
        if (gpuVendors != null && !gpuVendors.isEmpty()) {
            for (String vendorStr : gpuVendors) {
                try {
                    GpuVendor.valueOf(vendorStr.toUpperCase());
                } catch (IllegalArgumentException e) {
                    throw new ApiMessageInterceptionException(Platform.argerr(
                            "Unsupported GPU vendor type: %s, supported types are: %s",
                            vendorStr, Arrays.toString(GpuVendor.values())));
                }
            }
        }

        boolean hasDockerImage = false;
        if (architectureImages != null && !architectureImages.isEmpty()) {
            // Computed before the loop so the add-only rule at the end can require at least one
            // mapping with a non-empty Docker image.
            hasDockerImage = architectureImages.stream().anyMatch(mapping -> mapping.getDockerImage() != null && !mapping.getDockerImage().isEmpty());
            for (ArchitectureImageMapping mapping : architectureImages) {
                // A missing architecture fails the whole message, since later steps lower-case it
                // and use it as a set key.
                if (mapping.getCpuArchitecture() == null) {
                    throw new ApiMessageInterceptionException(Platform.argerr(
                            "CPU architecture in architecture image mapping cannot be empty"));
                }

                try {
                    CpuArchitecture.valueOf(mapping.getCpuArchitecture().toLowerCase());
                } catch (IllegalArgumentException e) {
                    throw new ApiMessageInterceptionException(Platform.argerr(
                            "Invalid CPU architecture type in architecture image mapping: %s, supported types are: %s",
                            mapping.getCpuArchitecture(), Arrays.toString(CpuArchitecture.values())));
                }

                // A VM image is optional per mapping, but when given it must exist, must not be
                // Disabled and must have status Ready. Disabled and not-ready images are reported
                // as operation errors, not argument errors.
                if (mapping.getVmImageUuid() != null && !mapping.getVmImageUuid().isEmpty()) {
                    ImageVO image = Q.New(ImageVO.class)
                            .eq(ResourceVO_.uuid, mapping.getVmImageUuid())
                            .find();
                    if (image == null) {
                        throw new ApiMessageInterceptionException(
                                Platform.argerr("Invalid image UUID for architecture %s: %s",
                                        mapping.getCpuArchitecture(), mapping.getVmImageUuid()));
                    }



                    ImageState imgState = image.getState();
                    if (imgState == ImageState.Disabled) {
                        throw new ApiMessageInterceptionException(
                                Platform.operr("Image [uuid:%s] for architecture %s is disabled and cannot be used",
                                        mapping.getVmImageUuid(), mapping.getCpuArchitecture()));
                    }

                    ImageStatus imgStatus = image.getStatus();
                    if (imgStatus != ImageStatus.Ready) {
                        throw new ApiMessageInterceptionException(
                                Platform.operr("Image [uuid:%s] for architecture %s is not ready and cannot be used",
                                        mapping.getVmImageUuid(), mapping.getCpuArchitecture()));
                    }
                }


                // A mapping without a Docker image is only logged, not rejected.
                if (mapping.getDockerImage() == null || mapping.getDockerImage().isEmpty()) {
                    logger.warn("Docker image not set for x86_64 arch");
                }
            }

            // Duplicates are detected case-insensitively, so "X86_64" and "x86_64" in two mappings
            // count as the same architecture.
            Set<String> architectures = new HashSet<>();
            for (ArchitectureImageMapping mapping : architectureImages) {
                if (!architectures.add(mapping.getCpuArchitecture().toLowerCase())) {
                    throw new ApiMessageInterceptionException(Platform.argerr(
                            "Duplicate CPU architecture in architecture image mapping: %s",
                            mapping.getCpuArchitecture()));
                }
            }

            // When both lists are given they must name exactly the same set of architectures,
            // ignoring case and order. Declaring [x86_64] with mappings for x86_64 and aarch64
            // fails.
            if (cpuArchitectures != null && !cpuArchitectures.isEmpty()) {
                Set<String> declaredArchs = cpuArchitectures.stream()
                        .map(String::toLowerCase)
                        .collect(Collectors.toSet());

                Set<String> mappingArchs = architectureImages.stream()
                        .map(m -> m.getCpuArchitecture().toLowerCase())
                        .collect(Collectors.toSet());

                if (!declaredArchs.equals(mappingArchs)) {
                    throw new ApiMessageInterceptionException(Platform.argerr(
                            "CPU architecture list (%s) does not match the architectures in image mapping (%s)",
                            declaredArchs, mappingArchs));
                }
            }
        }
        // Only add requires mappings and a Docker image; update and clone may omit the mappings
        // and keep what already exists. With no mappings hasDockerImage stays false, but the
        // empty-mappings error is raised first.
        boolean isAddMsg = msg instanceof APIAddModelServiceMsg;
        boolean hasNoArchitectureImages = architectureImages == null || architectureImages.isEmpty();

        if (isAddMsg && hasNoArchitectureImages) {
            throw new ApiMessageInterceptionException(Platform.argerr(
                    "architectureImages cannot be empty"));
        }
        if (isAddMsg && !hasDockerImage) {
            throw new ApiMessageInterceptionException(Platform.argerr(
                    "At least one architecture dockerImage need to be specified"));
        }
    }

    /**
     * A new dataset needs at least one data-type system tag. Several copies of the same tag are
     * reduced to one, while two different data types are rejected.
     */
    private void validate(APICreateDatasetMsg msg) {
        if (CollectionUtils.isEmpty(msg.getSystemTags())) {
            throw new ApiMessageInterceptionException(Platform.argerr("Create dataset without 'dataset::datatype::' and 'dataset::usage::scenarios::' is not allowed"));
        }

        List<String> datasetTypes = msg.getSystemTags().stream().filter(t -> AISystemTags.DATA_SET_DATA_TYPE.isMatch(t)).collect(Collectors.toList());
        if (datasetTypes.isEmpty()) {
            throw new ApiMessageInterceptionException(Platform.argerr("At least one dataset::datatype:: should be set when add dataset"));
        }

        // The common case of exactly one data-type tag passes without changes.
        if (datasetTypes.size() == 1) {
            return;
        }

        // When all data-type tags are identical strings, removeAll drops every copy and one copy
        // is appended back, so the tag may move to the end of the system tag list.
        Set<String> datasetTypesInSet = new HashSet<>(datasetTypes);
        if (datasetTypesInSet.size() == 1) {
            msg.getSystemTags().removeAll(datasetTypes);
            msg.getSystemTags().add(datasetTypes.get(0));
            return;
        }

        throw new ApiMessageInterceptionException(Platform.argerr("Too many dataset data types in messages: %s, please decrease types to one", datasetTypesInSet));
    }

    /**
     * A VM that backs any model service instance cannot be destroyed; the error lists every group
     * uuid found for that VM, including repeats.
     */
    private void validate(APIDestroyVmInstanceMsg msg) {
        List<String> notAllowDestroyGroupUuids = Q.New(ModelServiceInstanceVO.class)
                .select(ModelServiceInstanceVO_.modelServiceGroupUuid)
                .eq(ModelServiceInstanceVO_.vmInstanceUuid, msg.getUuid())
                .listValues();
        if (notAllowDestroyGroupUuids.isEmpty()) {
            return;
        }
        throw new ApiMessageInterceptionException(Platform.argerr("Cannot destroy vm instance, because this vm instance is used by model service group[uuid: %s]",
                notAllowDestroyGroupUuids));
    }

    private void validate(APIShareResourceMsg msg) {
        // The uuids are de-duplicated before the IN query. Resource uuids that are not App-type
        // instance groups, including non-AI resources, match nothing and pass.
        Set<String> uuids = new HashSet<>(msg.getResourceUuids());
        List<String> notAllowSharingUuids = Q.New(ModelServiceInstanceGroupVO.class)
                .select(ResourceVO_.uuid)
                .in(ResourceVO_.uuid, uuids)
                .eq(ModelServiceInstanceGroupVO_.modelServiceType, ModelServiceType.App.toString())
                .listValues();
        if (!notAllowSharingUuids.isEmpty()) {
            throw new ApiMessageInterceptionException(Platform.argerr("Sharing of App type instance groups is not allowed: %s",
                    notAllowSharingUuids));
        }
    }

    /**
     * Deletion is blocked while any model service group still refers to the dataset.
     */
    private void validate(APIDeleteDatasetMsg msg) {
        if (Q.New(ModelServiceGroupDatasetRefVO.class)
                .eq(ModelServiceGroupDatasetRefVO_.datasetUuid, msg.getUuid())
                .isExists()) {
            throw new ApiMessageInterceptionException(Platform.argerr("Dataset is being used,  can not be deleted by api"));
        }
    }

    /**
     * Every struct is checked and all failures are joined with "; " into one error, so the caller
     * sees every bad entry at once instead of only the first.
     */
    private void validate(APIUpdateDatasetsMsg msg) {


    if (msg.getUpdateDatasetStructs() == null || msg.getUpdateDatasetStructs().isEmpty()) {
        throw new ApiMessageInterceptionException(Platform.argerr("updateDatasetStructs cannot be null or empty"));
    }


    List<String> errorMessages = new ArrayList<>();


    msg.getUpdateDatasetStructs().forEach(struct -> {

        String error = validateStruct(struct);
        if (error != null) {
            // A null struct uuid is written as the literal "null" so the entry can still be
            // identified in the joined message.
            errorMessages.add(String.format("Dataset UUID[%s]: %s",
                    struct.getUuid() != null ? struct.getUuid() : "null", error));
        }
    });


    if (!errorMessages.isEmpty()) {
        throw new ApiMessageInterceptionException(Platform.argerr(
                "Invalid dataset structs: %s",
                String.join("; ", errorMessages)
        ));
    }
    }


    /**
     * Returns the first problem found in one struct as text, or null when it is acceptable. The
     * uuid is required, while usage scenarios and data type are checked only when present.
     */
    private String validateStruct(APIUpdateDatasetsMsg.UpdateDatasetStruct struct) {

        if (struct.getUuid() == null || struct.getUuid().trim().isEmpty()) {
            return "UUID cannot be null or empty";
        }


        if (struct.getUsageScenarios() != null && !struct.getUsageScenarios().isEmpty()) {
            // Scenario names must match ModelServiceType constant names exactly, since valueOf is
            // case-sensitive; all invalid names are reported together.
            List<String> invalidScenarios = struct.getUsageScenarios().stream()
                    .filter(scenario -> {
                        try {
                            ModelServiceType.valueOf(scenario);
                            return false;
                        } catch (IllegalArgumentException e) {
                            return true;
                        }
                    })
                    .collect(Collectors.toList());

            if (!invalidScenarios.isEmpty()) {
                return String.format(
                        "Invalid usage scenarios: %s. Valid values are: %s",
                        String.join(", ", invalidScenarios),
                        Arrays.toString(ModelServiceType.values())
                );
            }
        }


        if (struct.getDataType() != null) {
            try {
                // Data type names are matched exactly against DatasetDataType constants.
                DatasetDataType.valueOf(struct.getDataType());
            } catch (IllegalArgumentException e) {
                return String.format(
                        "Invalid data type: %s. Valid values are: %s",
                        struct.getDataType(),
                        Arrays.toString(DatasetDataType.values())
                );
            }
        }

        return null;
    }



    /**
     * Only datasets flagged as system presets are blocked; an unknown uuid passes this check.
     */
    private void validate(APIUpdateDatasetMsg msg) {
        if (Q.New(DatasetVO.class)
                .eq(ResourceVO_.uuid, msg.getUuid())
                .eq(DatasetVO_.system, true)
                .isExists()) {
            throw new ApiMessageInterceptionException(Platform.argerr("system preset dataset is not allowed to be updated by api"));
        }
    }

    /**
     * Checks a deployment against the stored model service. Evaluation deployments need a
     * ModelEval service and either datasets or a prompt, and get performance defaults. Other
     * deployments must not name dependent groups and need an image that matches their backend
     * type.
     */
    private void validate(AbstractAPIDeployModelServiceMsg msg) {
        ModelServiceVO service = Q.New(ModelServiceVO.class)
                .eq(ResourceVO_.uuid, msg.getUuid())
                .find();

        // The service must exist and have a type, because both branches below compare against that
        // type.
        if (service == null) {
            throw new ApiMessageInterceptionException(Platform.argerr("uuid of ModelServiceVO is required"));
        }


        if (service.getType() == null) {
            throw new ApiMessageInterceptionException(Platform.argerr("serviceType is required"));
        }

        if (msg instanceof APIDeployModelEvalServiceMsg) {
            if (!service.getType().equals(ModelServiceType.ModelEval)) {
                throw new ApiMessageInterceptionException(Platform.argerr("model eval require ModelServiceType.ModelEval"));
            }

            // Evaluation is rejected only when both inputs are missing; giving either an empty
            // dataset list with a prompt or datasets without a prompt passes.
            if (CollectionUtils.isEmpty(msg.getDatasetUuids()) && ((APIDeployModelEvalServiceMsg) msg).getPrompt() == null) {
                throw new ApiMessageInterceptionException(Platform.argerr("one of datasetUuids or prompt is required by model evaluation"));
            }


            // Defaults apply only to Performance tasks and only to fields left null, so values
            // supplied by the caller are kept.
            if (EvaluationTaskType.Performance.toString().equals(((APIDeployModelEvalServiceMsg) msg).getTaskType())) {
                //default value for performance test
                APIDeployModelEvalServiceMsg amsg = (APIDeployModelEvalServiceMsg) msg;
                if (amsg.getMaxLength() == null) {
                    amsg.setMaxLength(4096);
                }

                if (amsg.getLogEveryQuery() == null) {
                    amsg.setLogEveryQuery(10);
                }

                if (amsg.getReadTimeout() == null) {
                    amsg.setReadTimeout(120);
                }

                if (amsg.getConnectTimeout() == null) {
                    amsg.setConnectTimeout(120);
                }

                if (amsg.getTemperature() == null) {
                    amsg.setTemperature(0.0f);
                }

                if (amsg.getTopP() == null) {
                    amsg.setTopP(1.0f);
                }
            }
        } else {
            // The error names the stored service type because any non-evaluation deployment
            // rejects dependent group uuids, whatever that type is.
            if (!CollectionUtils.isEmpty(msg.getModelServiceGroupUuids())) {
                throw new ApiMessageInterceptionException(Platform.argerr("ModelServiceType[%s] should not have dependent model service group uuids", service.getType()));
            }

            // The backend type string selects the image check; a type equal to neither
            // VirtualMachine nor Container gets no image check.
            if (ModelServiceBackendType.VirtualMachine.toString().equals(msg.getType())) {
                if (msg.getVmImageUuid() == null || msg.getVmImageUuid().isEmpty()) {
                    throw new ApiMessageInterceptionException(
                            Platform.argerr("vmImageUuid is required for VirtualMachine model service"));
                }
                // The VM image must exist, must not be Disabled and must have status Ready.
                ImageVO image = Q.New(ImageVO.class)
                        .eq(ResourceVO_.uuid, msg.getVmImageUuid())
                        .find();
                if (image == null) {
                    throw new ApiMessageInterceptionException(Platform.argerr("vmImageUuid is not valid"));
                }
                ImageState imgState = image.getState();
                if (imgState == ImageState.Disabled){
                    throw new ApiMessageInterceptionException(Platform.operr("image[uuid:%s] is Disabled, can't create vm from it", msg.getVmImageUuid()));
                }
                ImageStatus imgStatus = image.getStatus();
                if (imgStatus != ImageStatus.Ready){
                    throw new ApiMessageInterceptionException(Platform.operr("image[uuid:%s] is not ready yet, can't create vm from it", msg.getVmImageUuid()));
                }
            } else if (ModelServiceBackendType.Container.toString().equals(msg.getType())) {
                if (msg.getDockerImage() == null || msg.getDockerImage().isEmpty()) {
                    throw new ApiMessageInterceptionException(
                            Platform.argerr("dockerImage is required for Container model service"));
                }
            }
        }

        // The map itself may be null, but if present no value may be null; keys are not checked.
        if (msg.getEnvironmentVariables() != null
                && msg.getEnvironmentVariables().values().stream().anyMatch(Objects::isNull)) {
            throw new ApiMessageInterceptionException(
                    Platform.argerr("Environment variables values should not be null"));
        }

        // Deployments of services whose type is not ModelEval end here without setting a target
        // service.
        if (!service.getType().equals(ModelServiceType.ModelEval)) {
            return;
        }

        // With no dependent groups, an evaluation deployment must point at a custom url and name
        // the model to call there. Non-evaluation messages for a ModelEval service skip this,
        // since they already carry no group uuids.
        if (CollectionUtils.isEmpty(msg.getModelServiceGroupUuids())) {
            if (msg instanceof APIDeployModelEvalServiceMsg) {
                if (((APIDeployModelEvalServiceMsg) msg).getUrl() == null) {
                    throw new ApiMessageInterceptionException(Platform.argerr("ModelEval serviceType require a existing model services in modelServiceGroupUuids or url for usage"));
                } else if (((APIDeployModelEvalServiceMsg) msg).getModel() == null) {
                    throw new ApiMessageInterceptionException(Platform.argerr("Custom url require model field when ModelEval serviceType deployed"));
                }
            }
        }

        // Reached only for ModelEval services, after every check has passed.
        bus.makeTargetServiceIdByResourceUuid(msg, "ai", msg.getUuid());
    }

    /**
     * The usage check runs before the existence check, so a missing model with no groups gets "not
     * found", and System models can never be deleted.
     */
    private void validate(APIDeleteModelMsg msg) {
        List<String> uuids = Q.New(ModelServiceInstanceGroupVO.class)
                .select(ResourceVO_.uuid)
                .eq(ModelServiceInstanceGroupVO_.modelUuid, msg.getUuid())
                .listValues();
        if (!uuids.isEmpty()) {
            throw new ApiMessageInterceptionException(Platform.argerr("Failed to delete model, model[uuid: %s] is still used by %s",
                    msg.getUuid(), uuids));
        }

        ModelVO model = Q.New(ModelVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        if (model == null) {
            throw new ApiMessageInterceptionException(Platform.argerr("Model[uuid: %s] not found",
                    msg.getUuid()));
        }

        if (ModelType.System.equals(model.getType())) {
            throw new ApiMessageInterceptionException(Platform.argerr("System model[uuid: %s] cannot be deleted",
                    msg.getUuid()));
        }
    }

    /**
     * Each uuid is checked for groups that depend on it; every blocked uuid adds one cause, and
     * all causes are raised together in one ErrorCodeList. No target service is set on this path.
     */
    private void validate(APIDeleteModelServiceInstanceGroupsMsg msg) {
        ErrorCodeList errorCodeList = new ErrorCodeList();
        msg.getUuids().forEach(uuid -> {
            List<String> refUuids = Q.New(ModelServiceGroupModelServiceRefVO.class)
                    .select(ModelServiceGroupModelServiceRefVO_.modelServiceInstanceGroupUuid)
                    .eq(ModelServiceGroupModelServiceRefVO_.dependModelServiceInstanceGroupUuid, uuid)
                    .listValues();
            if (CollectionUtils.isEmpty(refUuids)) {
                return;
            }
            errorCodeList.getCauses().add(Platform.argerr("ModelServiceGroup is still referred by %s, cannot be deleted", refUuids));
        });

        if (!errorCodeList.getCauses().isEmpty()) {
            throw new ApiMessageInterceptionException(errorCodeList);
        }
    }

    /**
     * The target service is set before the dependency check, so it is set even when the check then
     * rejects the message.
     */
    private void validate(APIDeleteModelServiceInstanceGroupMsg msg) {
        bus.makeTargetServiceIdByResourceUuid(msg, "ai", msg.getUuid());
        List<String> refUuids = Q.New(ModelServiceGroupModelServiceRefVO.class)
                .select(ModelServiceGroupModelServiceRefVO_.modelServiceInstanceGroupUuid)
                .eq(ModelServiceGroupModelServiceRefVO_.dependModelServiceInstanceGroupUuid, msg.getUuid())
                .listValues();
        if (CollectionUtils.isEmpty(refUuids)) {
            return;
        }
        throw new ApiMessageInterceptionException(Platform.argerr("ModelServiceGroup is still referred by %s, cannot be deleted", refUuids));
    }


    /**
     * Registers the two platform messages from outside this module, sharing and VM destruction, so
     * the global interceptor chain passes them to intercept.
     */
    @Override
    public List<Class> getMessageClassToIntercept() {
        return Arrays.asList(APIShareResourceMsg.class, APIDestroyVmInstanceMsg.class);
    }
}
