/* Stand-in for the platform's API message: the caller's session and the system tags it carries. */
package org.fenlario.header.message;

import java.util.List;
import java.util.UUID;

import org.fenlario.header.identity.SessionInventory;

public abstract class APIMessage extends NeedReplyMessage {
    private SessionInventory session;
    private List<String> systemTags;
    private List<String> userTags;

    /** A fresh uuid, as the messages' documentation samples use it. */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public SessionInventory getSession() {
        return session;
    }

    public void setSession(SessionInventory session) {
        this.session = session;
    }

    public List<String> getSystemTags() {
        return systemTags;
    }

    public void setSystemTags(List<String> systemTags) {
        this.systemTags = systemTags;
    }

    public List<String> getUserTags() {
        return userTags;
    }
}
