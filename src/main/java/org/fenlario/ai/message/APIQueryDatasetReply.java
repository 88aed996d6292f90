/*
 * Reply to the dataset query, holding the matching DatasetInventory list that allTo =
 * "inventories" names as the body.
 */
package org.fenlario.ai.message;

import java.util.List;

import org.fenlario.ai.entity.DatasetInventory;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse(allTo = "inventories")
public class APIQueryDatasetReply extends APIQueryReply{
 private List<DatasetInventory> inventories;

 public List<DatasetInventory> getInventories() {
  return inventories;
 }

 public void setInventories(List<DatasetInventory> inventories) {
  this.inventories = inventories;
 }

    /**
     * Returns a reply whose inventories list is still null.
     */
    public static APIQueryDatasetReply __example__() {
 		APIQueryDatasetReply reply = new APIQueryDatasetReply();

 
 		return reply; }
}
