/* Stand-in for the IAM2 service's view of a project and the account linked to it. */
package org.fenlario.iam2.entity;

public class IAM2ProjectInventory {
    private String uuid;
    private String linkedAccountUuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLinkedAccountUuid() {
        return linkedAccountUuid;
    }

    public void setLinkedAccountUuid(String linkedAccountUuid) {
        this.linkedAccountUuid = linkedAccountUuid;
    }
}
