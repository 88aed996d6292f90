/*
 * Stand-in for the platform's RBAC declaration of a plug-in: its permissions (which APIs are admin-only, which are
 * normal) and roles; each build() records the description in PERMISSIONS or ROLES.
 */
package org.fenlario.header.identity.rbac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface RBACDescription {
    List<PermissionBuilder> PERMISSIONS = new CopyOnWriteArrayList<>();
    List<RoleBuilder> ROLES = new CopyOnWriteArrayList<>();

    void permissions();

    void contributeToRoles();

    void roles();

    void globalReadableResources();

    default PermissionBuilder permissionBuilder() {
        return new PermissionBuilder();
    }

    default RoleBuilder roleBuilder() {
        return new RoleBuilder();
    }

    class PermissionBuilder {
        public String name;
        public final List<Class<?>> adminOnlyAPIs = new ArrayList<>();
        public final List<String> normalAPIs = new ArrayList<>();

        public PermissionBuilder name(String name) {
            this.name = name;
            return this;
        }

        public PermissionBuilder adminOnlyAPIs(Class<?>... apis) {
            adminOnlyAPIs.addAll(Arrays.asList(apis));
            return this;
        }

        public PermissionBuilder normalAPIs(String... apis) {
            normalAPIs.addAll(Arrays.asList(apis));
            return this;
        }

        public void build() {
            PERMISSIONS.add(this);
        }
    }

    class RoleBuilder {
        public String name;
        public String uuid;
        public final List<String> permissionNames = new ArrayList<>();

        public RoleBuilder name(String name) {
            this.name = name;
            return this;
        }

        public RoleBuilder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public RoleBuilder permissionsByName(String... names) {
            permissionNames.addAll(Arrays.asList(names));
            return this;
        }

        public void build() {
            ROLES.add(this);
        }
    }
}
