/*
 * Request message for adding a model, bound to POST /ai/models, with its fields under the "param"
 * body object and answered by APIAddModelEvent; its default timeout is 72 hours. Fields without
 * required = false are name, installPath and modelCenterUuid, the last tied to ModelCenterVO,
 * while the optional modelServiceUuids list is typed to ModelServiceVO. After the call, multiAudit
 * turns the reply into audit entries for the new model and for each model service linked in the
 * returned inventory.
 */
package org.fenlario.ai.message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelInventory;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.other.APIAuditor;
import org.fenlario.header.other.APIMultiAuditor;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.utils.CollectionUtils;

@RestRequest(
        path = "/ai/models",
        method = HttpMethod.POST,
        responseClass = APIAddModelEvent.class,
        parameterName = "param"
)
@DefaultTimeout(timeunit = TimeUnit.HOURS, value = 72)
public class APIAddModelMsg extends APICreateMessage implements APIMultiAuditor {
    @APIParam
    private String name;
    @APIParam
    private String installPath;
    @APIParam(required = false)
    private String description;
    @APIParam(required = false)
    private String parameters;
    @APIParam(required = false)
    private String token;
    @APIParam(resourceType = ModelCenterVO.class)
    private String modelCenterUuid;
    @APIParam(required = false)
    private String logo;
    @APIParam(required = false)
    private String vendor;
    @APIParam(required = false)
    private String introduction;
    /**
     * Boxed Long, so an omitted size is null; the sample sets 100 * 1024 = 102400.
     */
    @APIParam(required = false)
    private Long size;
    @APIParam(required = false)
    private String version;
    /**
     * Each entry is declared with ModelServiceVO as its resource type; the list is null when
     * omitted.
     */
    @APIParam(required = false, resourceType = ModelServiceVO.class)
    private List<String> modelServiceUuids;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Long getSize() {
        return size;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getInstallPath() {
        return installPath;
    }

    public String getModelCenterUuid() {
        return modelCenterUuid;
    }

    public void setModelCenterUuid(String modelCenterUuid) {
        this.modelCenterUuid = modelCenterUuid;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public List<String> getModelServiceUuids() {
        return modelServiceUuids;
    }

    public void setModelServiceUuids(List<String> modelServiceUuids) {
        this.modelServiceUuids = modelServiceUuids;
    }

    /**
     * Builds a sample request; token and modelServiceUuids stay null, and modelCenterUuid is the
     * literal string "uuid" rather than a generated value.
     */
    public static APIAddModelMsg __example__() {
        APIAddModelMsg msg = new APIAddModelMsg();

        msg.setName("Qwen 1.5 32B");
        msg.setDescription("This is qwen 1.5 32B ai model");
        msg.setInstallPath("192.168.10.12:/ai/model_center/Qwen_1.5_23B");
        msg.setParameters("model parameters");
        msg.setModelCenterUuid("uuid");
        msg.setIntroduction("This is a md5 format string");
        msg.setLogo("logo base64 string");
        msg.setSize(100*1024L);
        msg.setVendor("Alibaba");
        msg.setVersion("CustomizeVersion");

        return msg;
    }

    @Override
    public List<APIAuditor.Result> multiAudit(APIMessage msg, APIEvent rsp) {
        List<APIAuditor.Result> results = new ArrayList<>();
        if (!rsp.isSuccess()) {
            return results;
        }
        APIAddModelEvent irsp = (APIAddModelEvent) rsp;
        ModelInventory inv = irsp.getInventory();

        // The model itself is always the first entry, audited as a ModelVO.
        results.add(new APIAuditor.Result(inv.getUuid(), ModelVO.class));
        // Service entries come from the inventory's modelServiceRefs, not from the request's
        // modelServiceUuids; a reply with two refs yields three results, the model and then the
        // two services in ref order, while an empty ref list adds nothing beyond the model entry.
        if (!CollectionUtils.isEmpty(inv.getModelServiceRefs())) {
            inv.getModelServiceRefs().forEach(it -> results.add(new APIAuditor.Result(it.getModelServiceUuid(), ModelServiceVO.class)));
        }

        return results;
    }
}
