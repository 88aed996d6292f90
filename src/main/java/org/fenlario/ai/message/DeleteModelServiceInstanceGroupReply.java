/*
 * Empty reply type that adds no fields to MessageReply.
 */
package org.fenlario.ai.message;

import org.fenlario.header.message.MessageReply;

public class DeleteModelServiceInstanceGroupReply extends MessageReply {
}
