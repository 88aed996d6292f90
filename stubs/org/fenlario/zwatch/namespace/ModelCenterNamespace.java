/* Stand-in for the ZWatch namespace of model-center metrics and their labels. */
package org.fenlario.zwatch.namespace;

import org.fenlario.zwatch.datatype.metric.Metric;

public class ModelCenterNamespace {
    public static final Metric ServiceStatus = new Metric("ServiceStatus");

    public enum LabelNames {
        UUID, ServiceName
    }
}
