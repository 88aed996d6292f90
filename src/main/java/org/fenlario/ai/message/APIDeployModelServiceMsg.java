/*
 * PUT action on /ai/model-services/{uuid} that deploys one model service, answered with
 * APIDeployModelServiceEvent. Its fields and setters come from AbstractAPIDeployModelServiceMsg.
 */
package org.fenlario.ai.message;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.ModelServiceBackendType;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.utils.data.SizeUnit;

@RestRequest(
        path = "/ai/model-services/{uuid}",
        responseClass = APIDeployModelServiceEvent.class,
        method = HttpMethod.PUT,
        isAction = true
)
public class APIDeployModelServiceMsg extends AbstractAPIDeployModelServiceMsg {
    /**
     * Sets name, uuid, 8 CPUs, 16 gigabytes expressed in bytes, a zone UUID and the VirtualMachine
     * backend type as a string.
     */
    public static APIDeployModelServiceMsg __example__() {
        APIDeployModelServiceMsg msg = new APIDeployModelServiceMsg();

        msg.setName("model-service");
        msg.setUuid(uuid());
        msg.setCpuNum(8);
        msg.setMemorySize(SizeUnit.GIGABYTE.toByte(16));
        msg.setZoneUuid(uuid());
        msg.setType(ModelServiceBackendType.VirtualMachine.toString());

        return msg;
    }
}
