/*
 * Request message, expecting a reply, that carries a batch of model service descriptions as
 * untyped ordered maps. It also carries a session, a message type string and a service creation
 * strategy string. None of these fields is checked or defaulted here, so each may be null.
 */
package org.fenlario.ai.message;

import java.util.LinkedHashMap;
import java.util.List;

import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.message.NeedReplyMessage;

public class DeployModelServiceMsg extends NeedReplyMessage {
    private String uuid;
    private  String messageType;
    /**
     * Raw LinkedHashMap entries keep each map's insertion order but give no compile-time typing,
     * so readers must look values up by key and cast them.
     */
    private List<LinkedHashMap> modelServices;
    private SessionInventory session;
    private String serviceCreationStrategy;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public List<LinkedHashMap> getModelServices() {
        return modelServices;
    }

    public void setModelServices(List<LinkedHashMap> modelServices) {
        this.modelServices = modelServices;
    }

    public String getServiceCreationStrategy() {
        return serviceCreationStrategy;
    }

    public void setServiceCreationStrategy(String serviceCreationStrategy) {
        this.serviceCreationStrategy = serviceCreationStrategy;
    }

    public SessionInventory getSession() {
        return session;
    }

    public void setSession(SessionInventory session) {
        this.session = session;
    }
}
