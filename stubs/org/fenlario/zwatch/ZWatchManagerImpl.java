/* Stand-in for the ZWatch service (a Spring bean): it answers metric data filtered by the query's "NAME=value" labels,
 * as Prometheus would, from the targets of the discovery files under Prometheus.DISCORVERY_ROOT: at each query it reads
 * each target's GET http://<target>/metrics (text format) and answers the samples named as the metric, each labelled
 * with its target group's labels too; a target that does not answer adds none. */
package org.fenlario.zwatch;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.premium.externalservice.prometheus.Prometheus;
import org.fenlario.zwatch.api.GetMetricDataMsg;
import org.fenlario.zwatch.datatype.Datapoint;

public class ZWatchManagerImpl implements ZWatchManager {
    private static final Pattern SAMPLE = Pattern.compile("^([a-zA-Z_:][\\w:]*)(?:\\{(.*)\\})?\\s+(\\S+)");
    private static final Pattern LABEL = Pattern.compile("(\\w+)=\"((?:[^\"\\\\]|\\\\.)*)\"");
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(1)).build();

    private List<Datapoint> query(GetMetricDataMsg msg) {
        List<Datapoint> ret = new ArrayList<>();
        scrape(msg.getMetricName()).stream().filter(dp -> matches(msg.getLabels(), dp.getLabels())).forEach(ret::add);
        return ret;
    }

    private List<Datapoint> scrape(String metricName) {
        List<Datapoint> ret = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(Paths.get(Prometheus.DISCORVERY_ROOT), 2)) {
            files = s.filter(f -> f.toString().endsWith(".json")).collect(Collectors.toList());
        } catch (Exception e) {
            return ret;
        }
        for (Path f : files) {
            try {
                for (JsonElement group : JsonParser.parseString(Files.readString(f)).getAsJsonArray()) {
                    JsonObject g = group.getAsJsonObject();
                    Map<String, String> groupLabels = new LinkedHashMap<>();
                    g.getAsJsonObject("labels").entrySet().forEach(e -> groupLabels.put(e.getKey(), e.getValue().getAsString()));
                    for (JsonElement target : g.getAsJsonArray("targets")) {
                        HttpResponse<String> r;
                        try {
                            r = http.send(HttpRequest.newBuilder(URI.create("http://" + target.getAsString() + "/metrics"))
                                    .timeout(Duration.ofSeconds(2)).build(), HttpResponse.BodyHandlers.ofString());
                        } catch (Exception e) {
                            continue; // a target that does not answer adds no samples
                        }
                        for (String line : r.statusCode() == 200 ? r.body().split("\n") : new String[0]) {
                            Matcher m = SAMPLE.matcher(line);
                            if (m.find() && m.group(1).equals(metricName)) {
                                Map<String, String> labels = new LinkedHashMap<>(groupLabels);
                                for (Matcher l = LABEL.matcher(m.group(2) == null ? "" : m.group(2)); l.find(); ) {
                                    labels.put(l.group(1), l.group(2));
                                }
                                ret.add(new Datapoint(Double.valueOf(m.group(3)), labels));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // a file removed meanwhile adds no samples
            }
        }
        return ret;
    }

    private static boolean matches(List<String> filters, Map<String, String> labels) {
        if (filters == null) {
            return true;
        }
        for (String f : filters) {
            String[] kv = f.split("=", 2);
            if (kv.length != 2 || !kv[1].equals(labels.get(kv[0]))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void getMetricData(GetMetricDataMsg msg, ReturnValueCompletion<List<Datapoint>> completion) {
        completion.success(query(msg));
    }

    @Override
    public void getMetricData(List<GetMetricDataMsg> msgs, ReturnValueCompletion<Map<String, List<Datapoint>>> completion) {
        Map<String, List<Datapoint>> ret = new LinkedHashMap<>();
        msgs.forEach(msg -> ret.put(msg.getMetricName(), query(msg)));
        completion.success(ret);
    }
}
