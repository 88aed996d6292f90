/*
 * Reply for trained model record queries. The list starts empty, and __example__ adds one record
 * that links a model, a model service instance group and a dataset by uuid.
 */
package org.fenlario.ai.message;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.fenlario.ai.entity.TrainedModelRecordInventory;
import org.fenlario.core.Platform;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventories")
public class APIQueryTrainedModelRecordReply extends APIQueryReply {
    /**
     * Starts as an empty ArrayList so add works before any setInventories call.
     */
    private List<TrainedModelRecordInventory> inventories = new ArrayList<>();

    public List<TrainedModelRecordInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<TrainedModelRecordInventory> inventories) {
        this.inventories = inventories;
    }

    public static APIQueryTrainedModelRecordReply __example__() {
        APIQueryTrainedModelRecordReply reply = new APIQueryTrainedModelRecordReply();
        TrainedModelRecordInventory inventory = new TrainedModelRecordInventory();
        // Each uuid comes from its own Platform.getUuid call, so the sample's record, model, group
        // and dataset ids are produced afresh on every __example__ call.
        inventory.setUuid(Platform.getUuid());
        inventory.setModelUuid(Platform.getUuid());
        inventory.setModelServiceInstanceGroupUuid(Platform.getUuid());
        inventory.setDatasetUuid(Platform.getUuid());
        // The two dates read the clock separately, so createDate and lastOpDate may differ
        // slightly.
        inventory.setCreateDate(new Timestamp(System.currentTimeMillis()));
        inventory.setLastOpDate(new Timestamp(System.currentTimeMillis()));
        reply.getInventories().add(inventory);

        return reply;
    }
}
