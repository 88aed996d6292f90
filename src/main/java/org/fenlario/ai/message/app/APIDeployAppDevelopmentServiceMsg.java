/*
 * Deployment request for an application development service, sent as a PUT action to
 * /ai/model-services/app/ and answered with APIDeployAppDevelopmentServiceEvent; all of its fields
 * come from AbstractAPIDeployModelServiceMsg.
 */
package org.fenlario.ai.message.app;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.ModelServiceBackendType;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.utils.data.SizeUnit;

@RestRequest(
        path = "/ai/model-services/app/",
        method = HttpMethod.PUT,
        responseClass = APIDeployAppDevelopmentServiceEvent.class,
        isAction = true
)
public class APIDeployAppDevelopmentServiceMsg extends AbstractAPIDeployModelServiceMsg {
    /**
     * Sample request with fresh uuids, 8 CPUs, 16 gigabytes turned into a byte count by SizeUnit,
     * and the VirtualMachine backend type given as its string name.
     */
    public static APIDeployAppDevelopmentServiceMsg __example__() {
        APIDeployAppDevelopmentServiceMsg msg = new APIDeployAppDevelopmentServiceMsg();
        msg.setName("model-service");
        msg.setUuid(uuid());
        msg.setCpuNum(8);
        msg.setMemorySize(SizeUnit.GIGABYTE.toByte(16));
        msg.setZoneUuid(uuid());
        msg.setType(ModelServiceBackendType.VirtualMachine.toString());
        return msg;
    }
}
