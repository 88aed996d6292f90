/*
 * Auto-query GET on /ai/model-centers, or /ai/model-centers/{uuid}, returning ModelCenterInventory
 * rows in APIQueryModelCenterReply.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ModelCenterInventory;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

@AutoQuery(replyClass = APIQueryModelCenterReply.class, inventoryClass = ModelCenterInventory.class)
@RestRequest(path = "/ai/model-centers", optionalPaths = { "/ai/model-centers/{uuid}" },responseClass = APIQueryModelCenterReply.class, method = HttpMethod.GET)
public class APIQueryModelCenterMsg extends APIQueryMessage {
  // Returns an empty condition list.
  public static List<String> __example__() {
  return Arrays.asList();}
}
