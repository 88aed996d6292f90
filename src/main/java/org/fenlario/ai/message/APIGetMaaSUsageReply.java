/*
 * Reply to the /maas/usage GET, holding a list of MaaSUsage entries; fieldsTo = "all" covers the
 * usages field.
 */
package org.fenlario.ai.message;

import java.util.List;

import org.fenlario.header.message.APIReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(fieldsTo = "all")
public class APIGetMaaSUsageReply extends APIReply {
    private List<MaaSUsage> usages;

    public List<MaaSUsage> getUsages() {
        return usages;
    }

    public void setUsages(List<MaaSUsage> usages) {
        this.usages = usages;
    }
}
