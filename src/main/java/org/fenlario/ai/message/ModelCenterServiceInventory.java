/*
 * Describes the services of one model center identified by uuid: a list of named service statuses
 * and an optional ZdfsService block. That block lists meta servers with memory, client and
 * replication figures. Both lists start null and are created lazily by the add methods, so getters
 * return null until something is added or set. addServiceStatus merges entries by name, while
 * addMetaServer appends with no duplicate check. The nested classes are plain holders.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ModelCenterServiceInventory {
    private String uuid;
    /**
     * Null until addServiceStatus or setServiceStatuses runs; when filled only through
     * addServiceStatus it holds at most one entry per name.
     */
    private List<ServiceStatus> serviceStatuses;
    /**
     * Null unless set; no method here creates it.
     */
    private ZdfsService zdfs;

    public ModelCenterServiceInventory() {
    }

    public ModelCenterServiceInventory(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<ServiceStatus> getServiceStatuses() {
        return serviceStatuses;
    }

    public void setServiceStatuses(List<ServiceStatus> serviceStatuses) {
        this.serviceStatuses = serviceStatuses;
    }

    /**
     * Upserts by name. If an entry with the same name exists, only its status is overwritten and
     * the passed object is dropped; otherwise the passed object itself is stored. Example: stored
     * {a, ACTIVE} plus incoming {a, INACTIVE} leaves one entry {a, INACTIVE}, while incoming {b,
     * UNKNOWN} adds a second entry.
     */
    public void addServiceStatus(ServiceStatus serviceStatus) {
        if (serviceStatuses == null) {
            serviceStatuses = new ArrayList<>();
        }

        // Calls getName on each stored entry, so a stored entry with a null name throws
        // NullPointerException, while a null incoming name simply matches nothing. If
        // setServiceStatuses installed duplicate names, findAny updates only one of them.
        Optional<ServiceStatus> ss = serviceStatuses.stream().filter(s -> s.getName().equals(serviceStatus.getName())).findAny();
        if (ss.isPresent()) {
            ss.get().setStatus(serviceStatus.getStatus());
        } else {
            serviceStatuses.add(serviceStatus);
        }
    }

    public static class ServiceStatus {
        private String name;
        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public ZdfsService getZdfs() {
        return zdfs;
    }

    public void setZdfs(ZdfsService zdfs) {
        this.zdfs = zdfs;
    }

    public static class ZdfsService {
        private String uuid;
        private int slaveCount;
        private int sentinelCount;
        private List<MetaServerService> metaServers;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getSlaveCount() {
            return slaveCount;
        }

        public void setSlaveCount(int slaveCount) {
            this.slaveCount = slaveCount;
        }

        public int getSentinelCount() {
            return sentinelCount;
        }

        public void setSentinelCount(int sentinelCount) {
            this.sentinelCount = sentinelCount;
        }

        public List<MetaServerService> getMetaServers() {
            return metaServers;
        }

        public void setMetaServers(List<MetaServerService> metaServers) {
            this.metaServers = metaServers;
        }

        /**
         * Appends unconditionally, so adding the same url twice yields two entries; the list is
         * created on the first call.
         */
        public void addMetaServer(MetaServerService metaServer) {
            if (metaServers == null) {
                metaServers = new ArrayList<>();
            }

            metaServers.add(metaServer);
        }
    }

    /**
     * Per-server snapshot in which every numeric field is a primitive defaulting to 0 and both
     * booleans default to false. An entry nobody filled therefore looks like a server that is not
     * up with zero usage.
     */
    public static class MetaServerService {
        private String url;
        private boolean up;
        private String role;
        private long usedMemoryInBytes;
        private long maxMemoryInBytes;
        private long connectedClients;
        private long maxClients;
        private boolean syncInProgress;
        private long replLagBytes;
        private String version;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isUp() {
            return up;
        }

        public void setUp(boolean up) {
            this.up = up;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public long getUsedMemoryInBytes() {
            return usedMemoryInBytes;
        }

        public void setUsedMemoryInBytes(long usedMemoryInBytes) {
            this.usedMemoryInBytes = usedMemoryInBytes;
        }

        public long getMaxMemoryInBytes() {
            return maxMemoryInBytes;
        }

        public void setMaxMemoryInBytes(long maxMemoryInBytes) {
            this.maxMemoryInBytes = maxMemoryInBytes;
        }

        public long getConnectedClients() {
            return connectedClients;
        }

        public void setConnectedClients(long connectedClients) {
            this.connectedClients = connectedClients;
        }

        public long getMaxClients() {
            return maxClients;
        }

        public void setMaxClients(long maxClients) {
            this.maxClients = maxClients;
        }

        public boolean isSyncInProgress() {
            return syncInProgress;
        }

        public void setSyncInProgress(boolean syncInProgress) {
            this.syncInProgress = syncInProgress;
        }

        public long getReplLagBytes() {
            return replLagBytes;
        }

        public void setReplLagBytes(long replLagBytes) {
            this.replLagBytes = replLagBytes;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

    }
}
