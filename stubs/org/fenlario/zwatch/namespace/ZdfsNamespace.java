/* Stand-in for the ZWatch namespace of ZDFS metadata-server metrics and their labels. */
package org.fenlario.zwatch.namespace;

import java.util.Arrays;
import java.util.List;

import org.fenlario.zwatch.datatype.metric.Metric;

public class ZdfsNamespace {
    public static final Metric MetadataServerUp = new Metric("MetadataServerUp");
    public static final Metric MetadataServerInstanceInfo = new Metric("MetadataServerInstanceInfo");
    public static final Metric MetadataServerMasterSyncInProgress = new Metric("MetadataServerMasterSyncInProgress");
    public static final Metric MetadataServerSlaveCount = new Metric("MetadataServerSlaveCount");
    public static final Metric MetadataServerSentinelCount = new Metric("MetadataServerSentinelCount");
    public static final Metric MetadataServerReplLagBytes = new Metric("MetadataServerReplLagBytes");
    public static final Metric MetadataServerMemoryUsedCapacityInBytes = new Metric("MetadataServerMemoryUsedCapacityInBytes");
    public static final Metric MetadataServerMaxMemoryInBytes = new Metric("MetadataServerMaxMemoryInBytes");
    public static final Metric MetadataServerConnectClients = new Metric("MetadataServerConnectClients");
    public static final Metric MetadataServerMaxClients = new Metric("MetadataServerMaxClients");

    public static final List<Metric> METRICS = Arrays.asList(MetadataServerUp, MetadataServerInstanceInfo,
            MetadataServerMasterSyncInProgress, MetadataServerSlaveCount, MetadataServerSentinelCount,
            MetadataServerReplLagBytes, MetadataServerMemoryUsedCapacityInBytes, MetadataServerMaxMemoryInBytes,
            MetadataServerConnectClients, MetadataServerMaxClients);

    public enum LabelNames {
        UUID, INSTANCE, ROLE, VERSION
    }
}
