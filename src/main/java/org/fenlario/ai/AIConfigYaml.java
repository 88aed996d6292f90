package org.fenlario.ai;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.introspector.BeanAccess;
import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.introspector.PropertyUtils;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/**
 * The YAML configuration of a model service, as stored on the template, the instance group and
 * each instance, and handed to the running service (VM userdata, container AI_YAML_STRING). The
 * YAML keys are the field names below; keys the class does not know are skipped on reading.
 */
public class AIConfigYaml {
    /**
     * The instance group the configuration belongs to.
     */
    private String uuid;
    private String instanceUuid;
    private String framework;
    /**
     * Never null after reading, so callers may test isEmpty() directly.
     */
    private List<Service> services = new ArrayList<>();
    /**
     * Environment entries written in the template as "KEY:VALUE".
     */
    private List<String> env;
    /**
     * Null until a parameter is added or the YAML names some.
     */
    private Map<String, String> environmentParameters;
    private Map<String, String> startupParameters;
    /**
     * Distributed inference settings, e.g. nodeNumber, nodeRank, tensorParallelSize.
     */
    private Map<String, String> inferenceParams;
    /**
     * Name to install path.
     */
    private Map<String, String> datasets;
    private Map<String, String> models;
    private List<String> mountPaths;
    private List<String> modelTags;

    /**
     * One service the model service runs: its ports, how it starts, and its health paths.
     */
    public static class Service {
        private String name;
        private List<Integer> ports;
        private String installPath;
        private String startCommand;
        private String livez;
        private String readyz;
        /**
         * Seconds the service needs to boot.
         */
        private Integer serviceBootupTime;

        public String getName() {
            return name;
        }

        public List<Integer> getPorts() {
            return ports;
        }

        public void setPorts(List<Integer> ports) {
            this.ports = ports;
        }

        public void setInstallPath(String installPath) {
            this.installPath = installPath;
        }

        public void setStartCommand(String startCommand) {
            this.startCommand = startCommand;
        }

        public String getLivez() {
            return livez;
        }

        public String getReadyz() {
            return readyz;
        }

        public Integer getServiceBootupTime() {
            return serviceBootupTime;
        }

        public void setServiceBootupTime(Integer serviceBootupTime) {
            this.serviceBootupTime = serviceBootupTime;
        }
    }

    /**
     * Reads a configuration. Malformed YAML throws; an empty document gives null.
     */
    public static AIConfigYaml fromYaml(String yaml) {
        PropertyUtils propertyUtils = new PropertyUtils();
        propertyUtils.setBeanAccess(BeanAccess.FIELD);
        propertyUtils.setSkipMissingProperties(true);
        Constructor constructor = new Constructor(AIConfigYaml.class, new LoaderOptions());
        constructor.setPropertyUtils(propertyUtils);
        return new Yaml(constructor).loadAs(yaml, AIConfigYaml.class);
    }

    /**
     * Block-style YAML without class tags; fields that are null are left out.
     */
    public String toYaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Representer representer = new NullSkippingRepresenter(options);
        representer.addClassTag(AIConfigYaml.class, Tag.MAP);
        representer.addClassTag(Service.class, Tag.MAP);
        Yaml yaml = new Yaml(representer, options);
        yaml.setBeanAccess(BeanAccess.FIELD);
        return yaml.dump(this);
    }

    private static class NullSkippingRepresenter extends Representer {
        NullSkippingRepresenter(DumperOptions options) {
            super(options);
        }

        @Override
        protected NodeTuple representJavaBeanProperty(Object javaBean, Property property, Object propertyValue, Tag customTag) {
            if (propertyValue == null) {
                return null;
            }
            return super.representJavaBeanProperty(javaBean, property, propertyValue, customTag);
        }
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public void setFramework(String framework) {
        this.framework = framework;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public List<String> getEnv() {
        return env;
    }

    public Map<String, String> getEnvironmentParameters() {
        return environmentParameters;
    }

    public void setEnvironmentParameters(Map<String, String> environmentParameters) {
        this.environmentParameters = environmentParameters;
    }

    public void addEnvironmentParameter(String key, String value) {
        if (environmentParameters == null) {
            environmentParameters = new LinkedHashMap<>();
        }
        environmentParameters.put(key, value);
    }

    public Map<String, String> getStartupParameters() {
        return startupParameters;
    }

    public void setStartupParameters(Map<String, String> startupParameters) {
        this.startupParameters = startupParameters;
    }

    public void addStartupParameter(String key, String value) {
        if (startupParameters == null) {
            startupParameters = new LinkedHashMap<>();
        }
        startupParameters.put(key, value);
    }

    public Map<String, String> getInferenceParams() {
        return inferenceParams;
    }

    public void addInferenceParam(String key, String value) {
        if (inferenceParams == null) {
            inferenceParams = new LinkedHashMap<>();
        }
        inferenceParams.put(key, value);
    }

    public void addDataset(String name, String installPath) {
        if (datasets == null) {
            datasets = new LinkedHashMap<>();
        }
        datasets.put(name, installPath);
    }

    public void addModel(String name, String installPath) {
        if (models == null) {
            models = new LinkedHashMap<>();
        }
        models.put(name, installPath);
    }

    public void addMountPath(String mountPath) {
        if (mountPaths == null) {
            mountPaths = new ArrayList<>();
        }
        mountPaths.add(mountPath);
    }

    public void setModelTags(List<String> modelTags) {
        this.modelTags = modelTags;
    }
}
