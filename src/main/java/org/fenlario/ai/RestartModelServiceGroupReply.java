/*
 * Adds no fields or methods, so it carries only what MessageReply carries.
 */
package org.fenlario.ai;

import org.fenlario.header.message.MessageReply;

public class RestartModelServiceGroupReply extends MessageReply {
}
