/* Stand-in for the platform's API message that shares resources with everyone (toPublic) or with the named accounts. */
package org.fenlario.header.identity;

import java.util.List;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APIShareResourceMsg extends APIMessage {
    @APIParam(nonempty = true)
    private List<String> resourceUuids;
    private List<String> accountUuids;
    private boolean toPublic;

    public List<String> getResourceUuids() {
        return resourceUuids;
    }

    public void setResourceUuids(List<String> resourceUuids) {
        this.resourceUuids = resourceUuids;
    }

    public List<String> getAccountUuids() {
        return accountUuids;
    }

    public boolean isToPublic() {
        return toPublic;
    }
}
