/* Stand-in for the platform's message bus: routes messages to services by id, carries replies and API events. */
package org.fenlario.core.cloudbus;

import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;

public interface CloudBus {
    /** Delivers the message to its service; nothing waits for an answer. */
    void send(Message msg);

    /** Delivers the message to its service; the callback gets the reply, an error reply or a timeout. */
    void send(NeedReplyMessage msg, CloudBusCallBack callback);

    /** Sends and waits for the reply. */
    MessageReply call(NeedReplyMessage msg);

    void reply(Message request, MessageReply reply);

    void publish(APIEvent event);

    /** Answers the message with an error in the form its sender waits for (event, API reply or reply). */
    void replyErrorByMessageType(Message msg, ErrorCode error);

    void dealWithUnknownMessage(Message msg);

    /** The id of the named service on this management node. */
    String makeLocalServiceId(String serviceId);

    void makeLocalServiceId(Message msg, String serviceId);

    /** One management node: every resource is served here. */
    void makeTargetServiceIdByResourceUuid(Message msg, String serviceId, String resourceUuid);

    void makeServiceIdByManagementNodeId(Message msg, String serviceId, String managementNodeId);
}
