/*
 * Request body for PUT /ai/models/{uuid}, answered by APIUpdateModelEvent. Besides name and
 * description it can change the parameters text, the install path, the owning model center and the
 * model's classification tags. Fields left out stay null.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

/**
 * Partial update of one model: a null field keeps the stored value.
 */
@RestRequest(
        path = "/ai/models/{uuid}",
        method = HttpMethod.PUT,
        responseClass = APIUpdateModelEvent.class,
        isAction = true
)
public class APIUpdateModelMsg extends APIMessage {
    @APIParam(resourceType = ModelVO.class, checkAccount = true, operationTarget = true)
    private String uuid;
    @APIParam(required = false)
    private String name;
    @APIParam(required = false)
    private String description;
    @APIParam(required = false)
    private String parameters;
    /**
     * Optional, but a given value is checked as a ModelCenterVO uuid, so the model can only be
     * pointed at a model center that resolves.
     */
    @APIParam(required = false, resourceType = ModelCenterVO.class)
    private String modelCenterUuid;
    @APIParam(required = false)
    private String installPath;
    /**
     * A non-empty list replaces all "AI::" tags of the model. Each entry must be one of AI::LLM,
     * AI::Multimodal, AI::Image, AI::Audio, AI::TextEmbedding, AI::Rerank or AI::Others.
     */
    @APIParam(required = false)
    private List<String> modelClassifications;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * parameters, modelCenterUuid and installPath have getters only, so the example leaves all
     * three null and they keep their stored values.
     */
    public String getParameters() {
        return parameters;
    }

    public String getModelCenterUuid() {
        return modelCenterUuid;
    }

    public String getInstallPath() {
        return installPath;
    }

    public List<String> getModelClassifications() {
        return modelClassifications;
    }

    /**
     * A null list keeps the existing tags; only a non-empty list triggers the replacement
     * described on the field.
     */
    public void setModelClassifications(List<String> modelClassifications) {
        this.modelClassifications = modelClassifications;
    }

    public static APIUpdateModelMsg __example__() {
        APIUpdateModelMsg msg = new APIUpdateModelMsg();
        msg.setUuid(uuid());
        msg.setName("example");
        // AI::LLM is one of the allowed entries, so after this example the model's AI:: tags would
        // be exactly AI::LLM.
        msg.setModelClassifications(Arrays.asList("AI::LLM"));
        return msg;
    }
}
