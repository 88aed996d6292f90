/*
 * Query for application development service inventories, sent as a GET on /ai/model-services/app/
 * or on /ai/model-services/app/{uuid}. It is answered with
 * APIQueryApplicationDevelopmentServiceReply, and AutoQuery pairs that reply with the inventory
 * class.
 */
package org.fenlario.ai.message.app;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.ai.entity.ApplicationDevelopmentServiceInventory;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

@AutoQuery(
        replyClass = APIQueryApplicationDevelopmentServiceReply.class,
        inventoryClass = ApplicationDevelopmentServiceInventory.class
)
@RestRequest(
        path = "/ai/model-services/app/",
        optionalPaths = {"/ai/model-services/app/{uuid}"},
        responseClass = APIQueryApplicationDevelopmentServiceReply.class,
        method = HttpMethod.GET
)
public class APIQueryApplicationDevelopmentServiceMsg extends APIQueryMessage {

    // Returns an empty list, so the sample supplies no example entries.
    public static List<String> __example__() {
        return Arrays.asList();
    }
}
