/*
 * Registers this module's RBAC setup: one permission set and one role. The permission set names
 * three admin-only APIs and treats the rest of the message package as normal APIs. The role grants
 * that permission set by name, so the two name strings must stay identical.
 */
package org.fenlario.ai.message;

import org.fenlario.header.identity.rbac.RBACDescription;

public class RBACInfo implements RBACDescription {
    @Override
    public void permissions() {
        // Only the three listed APIs are admin-only; every other class under org.fenlario.ai.message
        // counts as a normal API.
        permissionBuilder()
                .name("ai-module-services")
                .adminOnlyAPIs(
                        APIAddModelCenterMsg.class,
                        APIDeleteModelCenterMsg.class,
                        APIUpdateModelCenterMsg.class
                )
                .normalAPIs(
                        "org.fenlario.ai.message.**"
                )
                .build();
    }

    /**
     * Declares no contributions to other roles; globalReadableResources likewise declares nothing.
     */
    @Override
    public void contributeToRoles() {
    }

    @Override
    public void roles() {
        roleBuilder()
                .name("ai-module-services")
                .uuid("a0546b892b00405897ad9388108dc128")
                .permissionsByName("ai-module-services")
                .build();
    }

    @Override
    public void globalReadableResources() {
    }
}
