/* Stand-in for the ZWatch service (a Spring bean): it answers metric data from the datapoints recorded with record()
 * (the last value of each series of namespace, metric and labels), filtered by the query's "NAME=value" labels.
 * No collector runs here, so until something records a datapoint every query answers no data. */
package org.fenlario.zwatch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.zwatch.api.GetMetricDataMsg;
import org.fenlario.zwatch.datatype.Datapoint;

public class ZWatchManagerImpl implements ZWatchManager {
    /** namespace, metric and sorted labels -> the last datapoint of that series. */
    private final Map<String, Datapoint> series = new ConcurrentHashMap<>();

    private static String key(String namespace, String metricName) {
        return namespace + "\n" + metricName + "\n";
    }

    public void record(String namespace, String metricName, double value, Map<String, String> labels) {
        series.put(key(namespace, metricName) + new TreeMap<>(labels), new Datapoint(value, new LinkedHashMap<>(labels)));
    }

    private List<Datapoint> query(GetMetricDataMsg msg) {
        List<Datapoint> ret = new ArrayList<>();
        series.forEach((k, dp) -> {
            if (k.startsWith(key(msg.getNamespace(), msg.getMetricName())) && matches(msg.getLabels(), dp.getLabels())) {
                ret.add(dp);
            }
        });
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
