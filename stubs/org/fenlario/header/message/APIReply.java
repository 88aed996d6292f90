/* Stand-in for the platform's reply to an APISyncCallMessage. */
package org.fenlario.header.message;

public class APIReply extends MessageReply {
}
