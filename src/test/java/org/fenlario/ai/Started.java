package org.fenlario.ai;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.fenlario.host.HostExample;
import org.fenlario.modelcenter.ModelCenterServer;

/**
 * What the tests of one run share: the start's context (the host's example with the plug-in's beans) and the
 * model-center replacement on a free port, both started once. Intervals are set small through their settings.
 */
final class Started {
    private static HostExample host;
    private static ModelCenterServer modelCenter;
    static Path dir;

    private Started() {
    }

    static synchronized HostExample host() {
        if (host == null) {
            try {
                dir = Files.createTempDirectory("ai-test");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("host.dataDir", dir.resolve("host").toString());
            host = new HostExample();
        }
        return host;
    }

    static synchronized ModelCenterServer modelCenter() {
        if (modelCenter == null) {
            host();
            try {
                modelCenter = ModelCenterServer.start("127.0.0.1", 0, dir.resolve("model-center"), 0);
                // the port Prometheus scrapes a model center's exporter on (the platform's property AIOS.exporterPort)
                AIGlobalProperty.EXPORTER_PORT = modelCenter.exporterPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return modelCenter;
    }

    /** Types one line into the start and reads the answer. */
    static JsonObject call(String line) {
        return JsonParser.parseString(host().call(line)).getAsJsonObject();
    }
}
