/* Stand-in for the IAM2 service's view of a virtual id (a user). */
package org.fenlario.iam2.entity;

public class IAM2VirtualIDInventory {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
