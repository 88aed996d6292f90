/* Stand-in for the IAM2 service's extension point called around the life of a project. */
package org.fenlario.iam2;

import java.util.List;

import org.fenlario.header.core.Completion;
import org.fenlario.iam2.api.APIUpdateIAM2ProjectMsg;
import org.fenlario.iam2.entity.IAM2ProjectInventory;
import org.fenlario.iam2.entity.IAM2VirtualIDInventory;

public interface IAM2ProjectExtensionPoint {
    void afterCreate(IAM2ProjectInventory project, Completion completion);

    void beforeUpdate(APIUpdateIAM2ProjectMsg msg, IAM2ProjectInventory project, Completion completion);

    void rollbackUpdate(APIUpdateIAM2ProjectMsg msg, IAM2ProjectInventory project, Completion completion);

    void beforeExpungeProject(IAM2ProjectInventory project, Completion completion);

    void beforeAddIam2VirtualIdsToProject(IAM2ProjectInventory project, List<IAM2VirtualIDInventory> vidInventories, Completion completion);

    void beforeRemoveIam2VirtualIdsFromProject(IAM2ProjectInventory project, List<String> usernames, Completion completion);
}
