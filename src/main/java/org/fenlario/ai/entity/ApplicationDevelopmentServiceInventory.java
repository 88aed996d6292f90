/*
 * Turns persisted application development service rows into inventories for callers. valueOf wraps
 * one VO, and valueOf1, the collection method named in the Inventory annotation, maps a whole
 * collection through valueOf. The parent inventory constructor copies the shared group state
 * first; this class then adds the deployment status as text.
 */
package org.fenlario.ai.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;

@Inventory(mappingVOClass = ApplicationDevelopmentServiceVO.class,
        collectionValueOfMethod = "valueOf1")
@PythonClassInventory
public class ApplicationDevelopmentServiceInventory extends ModelServiceInstanceGroupInventory {

    private String deploymentStatus;
    /**
     * No constructor here fills this from the VO, so it stays null until setService is called.
     */
    private ModelServiceInventory service;

    public String getDeploymentStatus() {
        return deploymentStatus;
    }

    public void setDeploymentStatus(String deploymentStatus) {
        this.deploymentStatus = deploymentStatus;
    }

    public ModelServiceInventory getService() {
        return service;
    }

    public void setService(ModelServiceInventory service) {
        this.service = service;
    }

    public ApplicationDevelopmentServiceInventory() {
    }

    public ApplicationDevelopmentServiceInventory(ApplicationDevelopmentServiceVO vo) {
        super(vo);
        // The VO must carry a deployment status, because toString is called on it; DEPLOYED
        // becomes the string "DEPLOYED".
        this.deploymentStatus = vo.getDeploymentStatus().toString();
    }

    public static ApplicationDevelopmentServiceInventory valueOf(ApplicationDevelopmentServiceVO vo) {
        return new ApplicationDevelopmentServiceInventory(vo);
    }

    /**
     * Keeps the collection's iteration order; an empty collection gives an empty list.
     */
    public static List<ApplicationDevelopmentServiceInventory> valueOf1(Collection<ApplicationDevelopmentServiceVO> vos) {
        List<ApplicationDevelopmentServiceInventory> invs = new ArrayList<ApplicationDevelopmentServiceInventory>();
        for (ApplicationDevelopmentServiceVO vo : vos) {
            invs.add(valueOf(vo));
        }
        return invs;
    }
}
