/* Stand-in for the VM service's message that creates a VM from an image on the given L3 networks. */
package org.fenlario.header.vm;

import java.util.List;

import org.fenlario.header.message.NeedReplyMessage;

public class CreateVmInstanceMsg extends NeedReplyMessage {
    private String name;
    private String accountUuid;
    private String zoneUuid;
    private String imageUuid;
    private Integer cpuNum;
    private Long memorySize;
    private Long rootDiskSize;
    private String primaryStorageUuidForRootVolume;
    private String defaultL3NetworkUuid;
    private List<VmNicSpec> l3NetworkSpecs;
    private String strategy;
    private List<String> systemTags;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public void setZoneUuid(String zoneUuid) {
        this.zoneUuid = zoneUuid;
    }

    public String getImageUuid() {
        return imageUuid;
    }

    public void setImageUuid(String imageUuid) {
        this.imageUuid = imageUuid;
    }

    public void setCpuNum(Integer cpuNum) {
        this.cpuNum = cpuNum;
    }

    public void setMemorySize(Long memorySize) {
        this.memorySize = memorySize;
    }

    public void setRootDiskSize(Long rootDiskSize) {
        this.rootDiskSize = rootDiskSize;
    }

    public void setPrimaryStorageUuidForRootVolume(String primaryStorageUuidForRootVolume) {
        this.primaryStorageUuidForRootVolume = primaryStorageUuidForRootVolume;
    }

    public String getDefaultL3NetworkUuid() {
        return defaultL3NetworkUuid;
    }

    public void setDefaultL3NetworkUuid(String defaultL3NetworkUuid) {
        this.defaultL3NetworkUuid = defaultL3NetworkUuid;
    }

    public List<VmNicSpec> getL3NetworkSpecs() {
        return l3NetworkSpecs;
    }

    public void setL3NetworkSpecs(List<VmNicSpec> l3NetworkSpecs) {
        this.l3NetworkSpecs = l3NetworkSpecs;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setSystemTags(List<String> systemTags) {
        this.systemTags = systemTags;
    }
}
