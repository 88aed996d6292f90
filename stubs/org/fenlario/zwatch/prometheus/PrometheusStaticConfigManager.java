/*
 * Stand-in for the ZWatch manager of Prometheus target files (a Spring bean): the targets of a resource are written
 * as a file-based discovery file <Prometheus.DISCORVERY_ROOT>/<folder>/<uuid>.json, the folder being the one the
 * plug-in's scrape job reads ("model_center" or "model_service_instance"); each write raises the event
 * "/prometheus/static-config/write" with the resource's type and uuid. When the node is ready it writes the scrape
 * jobs of every PreparePrometheusConfigExtensionPoint into prometheus.yml, next to the discovery root.
 */
package org.fenlario.zwatch.prometheus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.premium.externalservice.prometheus.PreparePrometheusConfigExtensionPoint;
import org.fenlario.premium.externalservice.prometheus.Prometheus;
import org.fenlario.premium.externalservice.prometheus.PrometheusConfig;
import org.springframework.beans.factory.annotation.Autowired;

public class PrometheusStaticConfigManager implements ManagementNodeReadyExtensionPoint {
    private static final String MODEL_CENTER = "model_center";
    private static final String MODEL_SERVICE_INSTANCE = "model_service_instance";

    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    private EventFacade evtf;

    @Override
    public void managementNodeReady() {
        PrometheusConfig config = new PrometheusConfig();
        pluginRgty.getExtensionList(PreparePrometheusConfigExtensionPoint.class).forEach(ext -> ext.prepareConfig(config));
        StringBuilder yml = new StringBuilder("scrape_configs:\n");
        config.scrapeJobs.forEach((job, files) -> yml.append(String.format(
                "  - job_name: %s\n    file_sd_configs:\n      - files: ['%s']\n", job, files)));
        Path path = Paths.get(Prometheus.DISCORVERY_ROOT).resolveSibling("prometheus.yml");
        try {
            Files.createDirectories(path.getParent());
            Files.write(path, yml.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new CloudRuntimeException(String.format("cannot write the Prometheus scrape jobs to %s", path), e);
        }
    }

    public void writeModelCenterConfig(String uuid, String name, Class<?> resourceClass, PrometheusConfig.StaticConfig config) {
        write(MODEL_CENTER, uuid, name, resourceClass, config);
    }

    public void writeModelServiceInstanceGroupConfig(String uuid, String name, Class<?> resourceClass, PrometheusConfig.StaticConfig config) {
        write(MODEL_SERVICE_INSTANCE, uuid, name, resourceClass, config);
    }

    public void deleteModelCenterConfig(String uuid) {
        delete(MODEL_CENTER, uuid);
    }

    public void deleteModelServiceInstanceGroupConfig(String uuid) {
        delete(MODEL_SERVICE_INSTANCE, uuid);
    }

    private Path file(String folder, String uuid) {
        return Paths.get(Prometheus.DISCORVERY_ROOT, folder, uuid + ".json");
    }

    private void write(String folder, String uuid, String name, Class<?> resourceClass, PrometheusConfig.StaticConfig config) {
        Map<String, String> labels = new LinkedHashMap<>();
        labels.put("UUID", uuid);
        labels.put("name", name);
        labels.put("resourceType", resourceClass.getSimpleName());
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("targets", config.targets);
        group.put("labels", labels);

        Path path = file(folder, uuid);
        try {
            Files.createDirectories(path.getParent());
            Path tmp = Files.createTempFile(path.getParent(), uuid, ".tmp");
            Files.write(tmp, new Gson().toJson(Collections.singletonList(group)).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new CloudRuntimeException(String.format("cannot write the Prometheus targets of %s to %s", uuid, path), e);
        }
        evtf.fire("/prometheus/static-config/write",
                new PrometheusCanonicalEvents.StaticConfigWriteData(resourceClass.getSimpleName(), uuid));
    }

    private void delete(String folder, String uuid) {
        try {
            Files.deleteIfExists(file(folder, uuid));
        } catch (IOException e) {
            throw new CloudRuntimeException(String.format("cannot delete the Prometheus targets of %s", uuid), e);
        }
    }
}
