/*
 * Persistent application development service row. It adds a stored deployment status to the model
 * service group it extends, plus an account uuid held only in memory. Reads of that uuid pass
 * through the OwnedByAccountAspect around advice, which reaches the stored field through
 * AccountUuidClosure and getAccountUuidBody.
 */
package org.fenlario.ai.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.fenlario.header.aspect.OwnedByAccountAspect;
import org.fenlario.header.vo.VoAspect;

@Entity
@Table
public class ApplicationDevelopmentServiceVO extends ModelServiceInstanceGroupVO {
    /**
     * Stored as the constant's name, so renaming a DeploymentStatus constant stops existing rows
     * from mapping to it.
     */
    @Column
    @Enumerated(EnumType.STRING)
    private DeploymentStatus deploymentStatus;

    public DeploymentStatus getDeploymentStatus() {
        return deploymentStatus;
    }

    public void setDeploymentStatus(DeploymentStatus deploymentStatus) {
        this.deploymentStatus = deploymentStatus;
    }

    /**
     * Transient, so it is never written to the table; a loaded row has it null until
     * setAccountUuid is called.
     */
    @Transient
    private String accountUuid;

    public ApplicationDevelopmentServiceVO() {
        // Runs the VoAspect after-returning advice on the new instance once construction is done.
        VoAspect.aspectOf().ajc$afterReturning$org_fenlario_header_vo_VoAspect$1$a91ebce5(this);
    }

    public ApplicationDevelopmentServiceVO(ModelServiceInstanceGroupVO vo) {
        super(vo);
        VoAspect.aspectOf().ajc$afterReturning$org_fenlario_header_vo_VoAspect$1$a91ebce5(this);
    }

    // the account uuid is resolved through OwnedByAccountAspect, which wraps the plain field read
    @Override
    public String getAccountUuid() {
        OwnedByAccountAspect aspect = OwnedByAccountAspect.aspectOf();
        // The one-element array carries this instance, and AccountUuidClosure.run reads it back as
        // args[0].
        Object[] os = new Object[1];
        os[0] = this;
        return (String) aspect.ajc$around$org_fenlario_header_aspect_OwnedByAccountAspect$1$92d4e9dd(this,
                new AccountUuidClosure(os));
    }

    @Override
    public void setAccountUuid(String accountUuid) {
        // Writes the field directly; only the getter goes through the aspect.
        this.accountUuid = accountUuid;
    }

    /**
     * Static and package-private so that AccountUuidClosure, in the same package, can read the
     * private field without re-entering getAccountUuid and its advice.
     */
    static final String getAccountUuidBody(ApplicationDevelopmentServiceVO vo) {
        return vo.accountUuid;
    }
}
