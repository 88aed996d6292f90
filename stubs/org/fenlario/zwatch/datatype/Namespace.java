/* Stand-in for a ZWatch namespace: a name ("Fenlario/<name>") and its metrics; namespaces lists them by name. */
package org.fenlario.zwatch.datatype;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.fenlario.zwatch.datatype.metric.Metric;
import org.fenlario.zwatch.namespace.ZdfsNamespace;

public class Namespace {
    private final String name;
    private final List<Metric> metrics;

    public static final Map<String, List<Namespace>> namespaces = new ConcurrentHashMap<>();

    static {
        register(new Namespace(zstackNamespaceName("Zdfs"), ZdfsNamespace.METRICS));
    }

    public Namespace(String name, List<Metric> metrics) {
        this.name = name;
        this.metrics = metrics;
    }

    public String getName() {
        return name;
    }

    public List<Metric> getMetrics() {
        return metrics;
    }

    public static String zstackNamespaceName(String name) {
        return "Fenlario/" + name;
    }

    private static void register(Namespace ns) {
        namespaces.put(ns.getName(), Collections.singletonList(ns));
    }
}
