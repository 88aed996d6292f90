package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.rest.RestRequest;

/**
 * Creates a dataset that the model center downloads from url. It also runs as a long job
 * (CreateDatasetLongJob), so it carries the same 72-hour default timeout as the other uploads.
 */
@RestRequest(
        path = "/ai/datasets",
        method = HttpMethod.POST,
        responseClass = APICreateDatasetEvent.class,
        parameterName = "param"
)
@DefaultTimeout(timeunit = TimeUnit.HOURS, value = 72)
public class APICreateDatasetMsg extends APICreateMessage {
    @APIParam
    private String name;
    @APIParam(required = false)
    private String description;
    /**
     * Where the model center fetches the dataset from.
     */
    @APIParam
    private String url;
    /**
     * Passed to the model center with the url, for sources that need one.
     */
    @APIParam(required = false)
    private String token;
    /**
     * Required, and it must name an existing ModelCenterVO.
     */
    @APIParam(resourceType = ModelCenterVO.class)
    private String modelCenterUuid;
    /**
     * Boxed, so an omitted value stays null; the dataset is then stored as not a system one.
     */
    @APIParam(required = false)
    private Boolean system;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public String getModelCenterUuid() {
        return modelCenterUuid;
    }

    public void setModelCenterUuid(String modelCenterUuid) {
        this.modelCenterUuid = modelCenterUuid;
    }

    public Boolean getSystem() {
        return system;
    }

    /**
     * The system tags name the data type and usage scenario, which the interceptor requires.
     */
    public static APICreateDatasetMsg __example__() {
        APICreateDatasetMsg msg = new APICreateDatasetMsg();
        msg.setName("example-dataset");
        msg.setDescription("an example dataset");
        msg.setUrl("file:///root/datasets/example");
        msg.setModelCenterUuid(uuid());
        msg.setSystemTags(Arrays.asList("dataset::datatype::Text", "dataset::usage::scenarios::FineTune"));
        return msg;
    }
}
