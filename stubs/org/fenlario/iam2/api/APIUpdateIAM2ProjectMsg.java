/* Stand-in for the IAM2 service's API message that updates a project. */
package org.fenlario.iam2.api;

import org.fenlario.header.message.APIMessage;

public class APIUpdateIAM2ProjectMsg extends APIMessage {
}
