package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;

/**
 * Partial update of one dataset: a null field keeps the stored value. usageScenarios and
 * dataType are kept as system tags rather than columns.
 */
@RestRequest(
        path = "/ai/datasets/{uuid}",
        method = HttpMethod.PUT,
        responseClass = APIUpdateDatasetEvent.class,
        isAction = true
)
public class APIUpdateDatasetMsg extends APIMessage {
    @APIParam(resourceType = DatasetVO.class, checkAccount = true, operationTarget = true)
    private String uuid;
    @APIParam(required = false)
    private String name;
    @APIParam(required = false)
    private String description;
    /**
     * A given list replaces every usage-scenario tag of the dataset, so an empty list clears them.
     */
    @APIParam(required = false)
    private List<String> usageScenarios;
    @APIParam(required = false)
    private String dataType;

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

    public List<String> getUsageScenarios() {
        return usageScenarios;
    }

    public void setUsageScenarios(List<String> usageScenarios) {
        this.usageScenarios = usageScenarios;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public static APIUpdateDatasetMsg __example__() {
        APIUpdateDatasetMsg msg = new APIUpdateDatasetMsg();
        msg.setUuid(uuid());
        msg.setName("example");
        msg.setDataType("Text");
        msg.setUsageScenarios(Arrays.asList("FineTune", "Endpoint"));
        return msg;
    }
}
