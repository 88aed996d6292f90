package org.fenlario.ai;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.fenlario.host.HostExample;
import org.junit.jupiter.api.Test;

/** The start: the host's context boots with the plug-in's beans and answers a message typed as a user would. */
class StartTest {
    @Test
    void bootsAndAnswersAQuery() {
        try (HostExample host = new HostExample()) {
            String answer = host.call("APIQueryModelCenterMsg {}");
            assertTrue(answer.contains("\"inventories\":[]") && answer.contains("\"success\":true"), answer);
        }
    }
}
