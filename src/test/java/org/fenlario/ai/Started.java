package org.fenlario.ai;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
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
            System.setProperty("license.usage.report.interval.seconds", "1");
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

    /** Types a message whose JSON is written with single quotes. */
    static JsonObject call(String msg, String json) {
        return call(msg + " " + json.replace('\'', '"'));
    }

    /** The line that submits a message (its JSON written with single quotes) as a long job. */
    static String longJob(String msg, String json) {
        JsonObject submit = new JsonObject();
        submit.addProperty("jobName", msg);
        submit.addProperty("jobData", json.replace('\'', '"'));
        return "APISubmitLongJobMsg " + submit;
    }

    /** An answer that must be a success. */
    static JsonObject ok(JsonObject answer) {
        assertTrue(answer.get("success").getAsBoolean(), answer.toString());
        return answer;
    }

    static JsonObject ok(String line) {
        return ok(call(line));
    }

    /** The error (code, description, details) of an answer that must be an error. */
    static String error(JsonObject answer) {
        assertFalse(answer.get("success").getAsBoolean(), answer.toString());
        return answer.getAsJsonObject("error").toString();
    }

    static String error(String line) {
        return error(call(line));
    }

    /** What APIGetMaaSUsageMsg answers, by name. */
    static Map<String, Long> usage() {
        Map<String, Long> ret = new HashMap<>();
        for (JsonElement u : ok(call("APIGetMaaSUsageMsg {}")).getAsJsonArray("usages")) {
            ret.put(u.getAsJsonObject().get("name").getAsString(), u.getAsJsonObject().get("value").getAsLong());
        }
        return ret;
    }
}
