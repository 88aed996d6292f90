/*
 * JPA entity for one image of a model service. It is keyed by a caller-assigned uuid and tied to
 * its ModelServiceVO through modelServiceUuid. It records the CPU architecture, a VM image uuid, a
 * docker image string and the create and last-operation timestamps.
 */
package org.fenlario.ai.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import org.fenlario.header.host.CpuArchitecture;
import org.fenlario.header.vo.ForeignKey;

@Entity
@Table
public class ModelServiceImageVO {
    @Id
    @Column
    private String uuid;

    @Column
    @ForeignKey(parentEntityClass = ModelServiceVO.class, parentKey = "uuid")
    private String modelServiceUuid;

    /**
     * EnumType.STRING persists the constant's name. Reordering CpuArchitecture constants is
     * therefore harmless, but renaming one leaves already stored values unmappable on load.
     */
    @Column
    @Enumerated(EnumType.STRING)
    private CpuArchitecture cpuArchitecture;

    @Column
    private String vmImageUuid;

    @Column
    private String dockerImage;

    /**
     * Neither timestamp is set by this class, so whoever creates or updates the row must fill
     * them.
     */
    @Column
    private Timestamp createDate;

    @Column
    private Timestamp lastOpDate;

    public String getModelServiceUuid() {
        return modelServiceUuid;
    }

    public void setModelServiceUuid(String modelServiceUuid) {
        this.modelServiceUuid = modelServiceUuid;
    }

    public CpuArchitecture getCpuArchitecture() {
        return cpuArchitecture;
    }

    public void setCpuArchitecture(CpuArchitecture cpuArchitecture) {
        this.cpuArchitecture = cpuArchitecture;
    }

    public String getVmImageUuid() {
        return vmImageUuid;
    }

    public void setVmImageUuid(String vmImageUuid) {
        this.vmImageUuid = vmImageUuid;
    }

    public String getDockerImage() {
        return dockerImage;
    }

    public void setDockerImage(String dockerImage) {
        this.dockerImage = dockerImage;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }

    public void setLastOpDate(Timestamp lastOpDate) {
        this.lastOpDate = lastOpDate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
