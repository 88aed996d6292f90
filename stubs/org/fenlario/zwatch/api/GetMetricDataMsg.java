/* Stand-in for the ZWatch query of one metric's data over the last seconds, filtered by labels like "UUID=abc". */
package org.fenlario.zwatch.api;

import java.util.List;

import org.fenlario.header.message.NeedReplyMessage;

public class GetMetricDataMsg extends NeedReplyMessage {
    private String namespace;
    private String metricName;
    private long offsetAheadOfCurrentTime;
    private List<String> labels;

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getMetricName() {
        return metricName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public void setOffsetAheadOfCurrentTime(long offsetAheadOfCurrentTime) {
        this.offsetAheadOfCurrentTime = offsetAheadOfCurrentTime;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
