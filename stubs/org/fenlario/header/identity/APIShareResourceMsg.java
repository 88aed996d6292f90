/* Stand-in for the platform's API message that shares resources with other accounts. */
package org.fenlario.header.identity;

import java.util.List;

import org.fenlario.header.message.APIMessage;

public class APIShareResourceMsg extends APIMessage {
    private List<String> resourceUuids;

    public List<String> getResourceUuids() {
        return resourceUuids;
    }

    public void setResourceUuids(List<String> resourceUuids) {
        this.resourceUuids = resourceUuids;
    }
}
