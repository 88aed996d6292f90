/*
 * Seeds the database with model-service applications read from a YAML file on the classpath.
 * initSystemDevelopmentApplications binds the file to the nested ApplicationConfig, Application,
 * ModelService, ModelServiceImage and ServiceConfig beans with SnakeYAML, stamps each model
 * service with the caller's model center uuid, and passes each application to persistToDb.
 * persistToDb runs one SQLBatch per application. The batch upserts the ModelServiceVO by uuid,
 * upserts image rows keyed by CPU architecture, records a public share, and then adds any missing
 * architecture rows for the images it stored. toModelServiceVO and convertServiceConfigToYaml turn
 * the bean into the entity and pack the service config into a YAML string.
 */
package org.fenlario.ai;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO;
import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO_;
import org.fenlario.ai.entity.ModelServiceImageVO;
import org.fenlario.ai.entity.ModelServiceImageVO_;
import org.fenlario.ai.entity.ModelServiceSource;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.core.Platform;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.host.CpuArchitecture;
import org.fenlario.header.identity.SharedResourceVO;
import org.fenlario.header.identity.SharedResourceVO_;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.path.PathUtil;

public class SystemDevelopmentApplications {
    protected static final CLogger logger = Utils.getLogger(SystemDevelopmentApplications.class);

    /**
     * Resolved through PathUtil.findFileOnClassPath, so the path is relative to the classpath
     * rather than the working directory.
     */
    String APPLICATIONS_FILE_PATH = "aiDevelopmentApplications/applications.yaml";

    public void initSystemDevelopmentApplications(String modelCenterUuid) {
        // A missing file is not an error: the method logs a warning and returns before any
        // database work.
        File file = PathUtil.findFileOnClassPath(APPLICATIONS_FILE_PATH);
        if (file == null) {
            logger.warn("The applications file at " + APPLICATIONS_FILE_PATH + " does not exist");
            return;
        }
        ApplicationConfig config;
        // The try-with-resources closes the stream on every path. Any IOException is rethrown
        // unchecked, so the caller sees a RuntimeException and nothing is persisted.
        try (InputStream in = Files.newInputStream(file.toPath())) {
            Yaml yaml = new Yaml();
            // loadAs fills the beans through their setters, so the YAML keys must match the
            // property names, such as applications, modelService, images and serviceConfig.
            config = yaml.loadAs(in, ApplicationConfig.class);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load the applications file at " + APPLICATIONS_FILE_PATH, e);
        }
        logger.debug(String.format("Local applications from config: %s", JSONObjectUtil.toJsonString(config)));
        for (Application app : config.getApplications()) {
            logger.debug("Application Name: " + app.getName());
            logger.debug("UUID: " + app.getUuid());
            ModelService modelService = app.getModelService();
            logger.debug("Model Service Name: " + modelService.getName());
            // The model center uuid from the caller replaces any value given in the file. It has
            // to be set before persistToDb, because toModelServiceVO copies it into the entity.
            app.getModelService().setModelCenterUuid(modelCenterUuid);
            // Each application gets its own batch. An exception from one application ends the
            // loop, so the entries after it are not processed.
            persistToDb(app);
            logger.debug("Persisted application " + app.getName() + " to the database");
        }
    }

    private static void persistToDb(Application app) {
        new SQLBatch() {
            @Override
            protected void scripts() {
                // The entity takes its uuid from the model service, not from the application, and
                // its owner account from the application's accountUuid.
                ModelServiceVO vo = toModelServiceVO(app.getModelService(), app.getAccountUuid());
                if (q(ModelServiceVO.class).eq(ResourceVO_.uuid, vo.getUuid()).isExists()) {
                    logger.debug("ModelService " + vo.getName() + " already exists, update it");
                    // The stored row is loaded and patched field by field. Name and account uuid
                    // are not among the copied fields, so the values already in the database are
                    // kept for those two.
                    ModelServiceVO configInDb = q(ModelServiceVO.class).eq(ResourceVO_.uuid, vo.getUuid()).find();
                    configInDb.setYaml(vo.getYaml());
                    configInDb.setRequestCpu(vo.getRequestCpu());
                    configInDb.setRequestMemory(vo.getRequestMemory());
                    configInDb.setFramework(vo.getFramework());
                    configInDb.setSource(vo.getSource());
                    configInDb.setStartCommand(vo.getStartCommand());
                    configInDb.setSystem(vo.isSystem());
                    configInDb.setModelCenterUuid(vo.getModelCenterUuid());
                    configInDb.setType(vo.getType());
                    configInDb.setSize(vo.getSize());
                    configInDb.setInstallPath(vo.getInstallPath());
                    // vo is reassigned to the merged instance, so the image, share and
                    // architecture steps below use the entity the batch manages.
                    vo = merge(configInDb);
                } else {
                    logger.debug("ModelService " + vo.getName() + " does not exist, persist it");
                    persist(vo);
                    // After an insert, the entity is reloaded so the following steps work with the
                    // row as the database holds it.
                    vo = reload(vo);
                }

                // Collects only the images that updateModelServiceImage accepted. The architecture
                // loop below is driven by this list, not by the raw YAML list.
                List<ModelServiceImage> storedImages = new ArrayList<>();
                for (ModelServiceImage image : app.getModelService().getImages()) {
                    if (updateModelServiceImage(image, vo)) {
                        storedImages.add(image);
                    }
                }

                // The share is recorded whether the service was inserted or updated. shareToPublic
                // checks for an existing row first, so reruns do not add duplicates.
                shareToPublic(vo.getUuid(), ModelServiceVO.class.getSimpleName());
                // Images the image step skipped get no architecture row either.
                for (ModelServiceImage image : storedImages) {
                    if (image.getArchitecture() == null) {
                        logger.warn(String.format("ModelService %s has an image with architecture not set. Skipping this image.", vo.getName()));
                        continue;
                    }
                    // Keyed by model service uuid plus the raw architecture string. An existing
                    // pair is left alone, so running the seeding again adds no duplicate rows.
                    if (!q(ModelServiceCpuArchitectureVO.class)
                            .eq(ModelServiceCpuArchitectureVO_.modelServiceUuid, vo.getUuid())
                            .eq(ModelServiceCpuArchitectureVO_.architecture, image.getArchitecture())
                            .isExists()) {
                        ModelServiceCpuArchitectureVO cpuArchVO = new ModelServiceCpuArchitectureVO();
                        cpuArchVO.setModelServiceUuid(vo.getUuid());
                        cpuArchVO.setArchitecture(image.getArchitecture());
                        persist(cpuArchVO);
                    }
                }
            }

            // Returns true when an image row was inserted or updated. It returns false, after a
            // warning, when both image references are null or when the architecture string is not
            // the exact name of a CpuArchitecture constant; for example, a name in the wrong
            // letter case is rejected by valueOf.
            private boolean updateModelServiceImage(ModelServiceImage image, ModelServiceVO vo) {
                if (image.getVmImageUuid() == null && image.getDockerImage() == null) {
                    logger.warn(String.format("ModelService %s has an image with neither vmImageUuid nor dockerImage set. Skipping this image.", vo.getName()));
                    return false;
                }
                CpuArchitecture cpuArchitecture;
                try {
                    cpuArchitecture = CpuArchitecture.valueOf(image.getArchitecture());
                } catch (IllegalArgumentException e) {
                    logger.warn(String.format("ModelService %s has an image with unsupported architecture: %s. Skipping this image.", vo.getName(), image.getArchitecture()));
                    return false;
                }
                // Rows are looked up by the pair of service uuid and architecture, so an existing
                // row for that pair is updated in place instead of another row being added.
                ModelServiceImageVO imageVO = q(ModelServiceImageVO.class)
                        .eq(ModelServiceImageVO_.modelServiceUuid, vo.getUuid())
                        .eq(ModelServiceImageVO_.cpuArchitecture, cpuArchitecture)
                        .find();
                if (imageVO != null) {
                    // Both references are overwritten, including with null. An image that now
                    // gives only dockerImage therefore clears a stored vmImageUuid.
                    imageVO.setVmImageUuid(image.getVmImageUuid());
                    imageVO.setDockerImage(image.getDockerImage());
                    merge(imageVO);
                    return true;
                }
                imageVO = new ModelServiceImageVO();
                // New image rows get a fresh uuid from Platform.getUuid; only the service uuid and
                // architecture tie them to the YAML entry.
                imageVO.setUuid(Platform.getUuid());
                imageVO.setModelServiceUuid(vo.getUuid());
                imageVO.setVmImageUuid(image.getVmImageUuid());
                imageVO.setDockerImage(image.getDockerImage());
                imageVO.setCpuArchitecture(cpuArchitecture);
                persist(imageVO);
                return true;
            }

            private void shareToPublic(String resourceUuid, String resourceType) {
                // A public share owned by this fixed account uuid for the resource counts as
                // already done, and the method returns without writing.
                if (q(SharedResourceVO.class)
                        .eq(SharedResourceVO_.ownerAccountUuid, "36c27e8ff05c4780bf6d2fa65700f22e")
                        .eq(SharedResourceVO_.resourceUuid, resourceUuid)
                        .eq(SharedResourceVO_.toPublic, true)
                        .isExists()) {
                    return;
                }

                SharedResourceVO svo = new SharedResourceVO();
                // The owner account here must match the one in the existence check above;
                // otherwise the check would never find this row and every run would insert
                // another.
                svo.setOwnerAccountUuid("36c27e8ff05c4780bf6d2fa65700f22e");
                svo.setResourceType(resourceType);
                svo.setResourceUuid(resourceUuid);
                svo.setToPublic(true);
                persist(svo);
            }
        }.execute();
    }

    /**
     * Builds a detached entity from the YAML bean without touching the database. persistToDb
     * decides whether to insert it or to copy its fields onto a stored row.
     */
    public static ModelServiceVO toModelServiceVO(ModelService modelService, String accountUuid) {
        ModelServiceVO vo = new ModelServiceVO();
        vo.setUuid(modelService.getUuid());
        vo.setName(modelService.getName());
        // The service config is stored as a YAML string, not as columns.
        // convertServiceConfigToYaml supplies its shape.
        String yamlString = convertServiceConfigToYaml(modelService.getServiceConfig());
        vo.setYaml(yamlString);
        vo.setRequestCpu(modelService.getRequestCpu());
        vo.setRequestMemory(modelService.getRequestMemory());
        vo.setAccountUuid(accountUuid);
        vo.setSource(ModelServiceSource.fromString(modelService.getSource()));
        // Framework is only set when present, so a missing value leaves the entity's default in
        // place.
        if (modelService.getFramework() != null) {
            vo.setFramework(modelService.getFramework());
        }
        vo.setStartCommand(modelService.getStartCommand());
        // system is an integer flag: null or 0 gives false, and any other value, such as 1 or -1,
        // gives true.
        if (modelService.getSystem() != null) {
            vo.setSystem(modelService.getSystem() != 0);
        } else {
            vo.setSystem(false);
        }
        vo.setInstallPath(modelService.getInstallPath());
        vo.setModelCenterUuid(modelService.getModelCenterUuid());
        vo.setSize(modelService.getSize());
        // type must be the exact name of a ModelServiceType constant, because valueOf throws
        // IllegalArgumentException otherwise. A missing type falls back to App.
        if (modelService.getType() != null) {
            vo.setType(ModelServiceType.valueOf(modelService.getType()));
        } else {
            vo.setType(ModelServiceType.App);
        }
        return vo;
    }

    /**
     * Wraps the four config fields in a single-entry list under the key services, giving one
     * service whose map has ports, livez, readyz and serviceBootupTime. Fields that are null are
     * still written as null entries, because the HashMap keeps them.
     */
    private static String convertServiceConfigToYaml(ServiceConfig config) {
        Yaml yaml = new Yaml();
        Map<String, Object> serviceMap = new HashMap<>();
        List<Map<String, Object>> services = new ArrayList<>();
        Map<String, Object> service = new HashMap<>();

        service.put("ports", config.getPorts());
        service.put("livez", config.getLivez());
        service.put("readyz", config.getReadyz());
        service.put("serviceBootupTime", config.getServiceBootupTime());

        services.add(service);
        serviceMap.put("services", services);

        // The key order inside the service map follows HashMap iteration, so it is not guaranteed
        // to match the order of the puts above.
        return yaml.dump(serviceMap);
    }

    /**
     * Root of the YAML document; its single top-level key is applications.
     */
    public static class ApplicationConfig {
        private List<Application> applications;

        public List<Application> getApplications() {
            return applications;
        }

        public void setApplications(List<Application> applications) {
            this.applications = applications;
        }
    }

    /**
     * One entry of the applications list. Its accountUuid becomes the owner account of the
     * persisted model service.
     */
    public static class Application {
        private String uuid;
        private String name;
        private ModelService modelService;
        private String deploymentStatus;
        private String accountUuid;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ModelService getModelService() {
            return modelService;
        }

        public void setModelService(ModelService modelService) {
            this.modelService = modelService;
        }

        public String getDeploymentStatus() {
            return deploymentStatus;
        }

        public void setDeploymentStatus(String deploymentStatus) {
            this.deploymentStatus = deploymentStatus;
        }

        public String getAccountUuid() {
            return accountUuid;
        }

        public void setAccountUuid(String accountUuid) {
            this.accountUuid = accountUuid;
        }
    }

    /**
     * Mirrors one modelService block of the YAML. toModelServiceVO reads each property, and
     * persistToDb reads the images list separately.
     */
    public static class ModelService {
        private String uuid;
        private String name;
        /**
         * Holds the name of a ModelServiceType constant as text; it is converted only in
         * toModelServiceVO.
         */
        private String type;
        private String framework;
        /**
         * Passed as text to ModelServiceSource.fromString when the entity is built.
         */
        private String source;
        private Integer requestCpu;
        private Long requestMemory;
        /**
         * Each element may produce one image row and one architecture row for this service.
         */
        private List<ModelServiceImage> images;
        private String installPath;
        private String startCommand;
        private Long size;
        /**
         * Whatever the YAML gives here is replaced by initSystemDevelopmentApplications before
         * persistence.
         */
        private String modelCenterUuid;
        /**
         * Stored as an integer so the YAML can give 0 or 1; toModelServiceVO turns it into a
         * boolean.
         */
        private Integer system;
        /**
         * Not stored as its own row; it is folded into the entity's yaml string.
         */
        private ServiceConfig serviceConfig;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFramework() {
            return framework;
        }

        public void setFramework(String framework) {
            this.framework = framework;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public Integer getRequestCpu() {
            return requestCpu;
        }

        public void setRequestCpu(Integer requestCpu) {
            this.requestCpu = requestCpu;
        }

        public Long getRequestMemory() {
            return requestMemory;
        }

        public void setRequestMemory(Long requestMemory) {
            this.requestMemory = requestMemory;
        }

        public List<ModelServiceImage> getImages() {
            return images;
        }

        public void setImages(List<ModelServiceImage> images) {
            this.images = images;
        }

        public String getInstallPath() {
            return installPath;
        }

        public void setInstallPath(String installPath) {
            this.installPath = installPath;
        }

        public String getStartCommand() {
            return startCommand;
        }

        public void setStartCommand(String startCommand) {
            this.startCommand = startCommand;
        }

        public Long getSize() {
            return size;
        }

        public void setSize(Long size) {
            this.size = size;
        }

        public String getModelCenterUuid() {
            return modelCenterUuid;
        }

        public void setModelCenterUuid(String modelCenterUuid) {
            this.modelCenterUuid = modelCenterUuid;
        }

        public Integer getSystem() {
            return system;
        }

        public void setSystem(Integer system) {
            this.system = system;
        }

        public ServiceConfig getServiceConfig() {
            return serviceConfig;
        }

        public void setServiceConfig(ServiceConfig serviceConfig) {
            this.serviceConfig = serviceConfig;
        }
    }

    /**
     * One image choice for the service on a single CPU architecture.
     */
    public static class ModelServiceImage {
        /**
         * Must spell a CpuArchitecture constant name exactly, or updateModelServiceImage skips the
         * image.
         */
        private String architecture;
        /**
         * At least one of vmImageUuid and dockerImage must be set for the image to be stored.
         */
        private String vmImageUuid;
        private String dockerImage;

        public String getArchitecture() {
            return architecture;
        }

        public void setArchitecture(String architecture) {
            this.architecture = architecture;
        }

        public String getVmImageUuid() {
            return vmImageUuid;
        }

        public void setVmImageUuid(String vmImageUuid) {
            this.vmImageUuid = vmImageUuid;
        }

        public String getDockerImage() {
            return dockerImage;
        }

        public void setDockerImage(String dockerImage) {
            this.dockerImage = dockerImage;
        }
    }

    /**
     * Runtime settings for the deployed service. They are serialized by convertServiceConfigToYaml
     * into the entity's yaml field.
     */
    public static class ServiceConfig {
        private List<Integer> ports;
        private String livez;
        private String readyz;
        private Integer serviceBootupTime;

        public List<Integer> getPorts() {
            return ports;
        }

        public void setPorts(List<Integer> ports) {
            this.ports = ports;
        }

        public String getLivez() {
            return livez;
        }

        public void setLivez(String livez) {
            this.livez = livez;
        }

        public String getReadyz() {
            return readyz;
        }

        public void setReadyz(String readyz) {
            this.readyz = readyz;
        }

        public Integer getServiceBootupTime() {
            return serviceBootupTime;
        }

        public void setServiceBootupTime(Integer serviceBootupTime) {
            this.serviceBootupTime = serviceBootupTime;
        }
    }
}
