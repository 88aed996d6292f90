/*
 * Auto-query GET on /ai/datasets, or /ai/datasets/{uuid} for one dataset, returning
 * DatasetInventory rows in APIQueryDatasetReply.
 */
package org.fenlario.ai.message;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.DatasetInventory;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

@AutoQuery(replyClass = APIQueryDatasetReply.class, inventoryClass = DatasetInventory.class)
@RestRequest(path = "/ai/datasets", optionalPaths = { "/ai/datasets/{uuid}" },responseClass = APIQueryDatasetReply.class, method = HttpMethod.GET)
public class APIQueryDatasetMsg extends APIQueryMessage {
  // Returns query condition strings in field=value form instead of a message instance.
  public static List<String> __example__() {
  return Arrays.asList("uuid=xxx", "name=xxx");}
}
