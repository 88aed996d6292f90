/*
 * Reply listing ModelCenterServiceInventory entries, which allTo = "services" names as the
 * response body. Each entry holds ServiceStatus records that pair a service name with a status
 * string.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.fenlario.header.message.APIReply;
import org.fenlario.header.rest.RestResponse;

/**
 * Remains null until setServices is called.
 */
@RestResponse(allTo = "services")
public class APIGetModelCenterServicesReply extends APIReply {
    private List<ModelCenterServiceInventory> services;

    public List<ModelCenterServiceInventory> getServices() {
        return services;
    }

    public void setServices(List<ModelCenterServiceInventory> services) {
        this.services = services;
    }

    /**
     * Builds one inventory with two statuses, an active nginx and an inactive mysql, both added
     * through addServiceStatus. Arrays.asList then wraps the inventory in a fixed-size list.
     */
    public static APIGetModelCenterServicesReply __example__() {
        APIGetModelCenterServicesReply reply = new APIGetModelCenterServicesReply();

        ModelCenterServiceInventory inventory = new ModelCenterServiceInventory();
        ModelCenterServiceInventory.ServiceStatus serviceStatus = new ModelCenterServiceInventory.ServiceStatus();
        serviceStatus.setName("nginx");
        serviceStatus.setStatus("active");
        inventory.addServiceStatus(serviceStatus);

        serviceStatus = new ModelCenterServiceInventory.ServiceStatus();
        serviceStatus.setName("mysql");
        serviceStatus.setStatus("inactive");
        inventory.addServiceStatus(serviceStatus);
        reply.setServices(Arrays.asList(inventory));

        return reply;
    }
}
