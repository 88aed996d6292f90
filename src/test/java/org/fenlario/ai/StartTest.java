package org.fenlario.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

/** The start: the host's context boots with the plug-in's beans and answers a message typed as a user would. */
class StartTest {
    @Test
    void bootsAndAnswersAQuery() {
        JsonObject answer = Started.call("APIQueryModelCenterMsg {\"conditions\":[\"name=none-such\"]}");
        assertTrue(answer.get("success").getAsBoolean(), answer.toString());
        assertEquals(0, answer.getAsJsonArray("inventories").size());
    }
}
