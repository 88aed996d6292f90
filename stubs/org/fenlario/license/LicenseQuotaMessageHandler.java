/* Stand-in for the rule that a message consumes an amount of an add-on licence. */
package org.fenlario.license;

import org.fenlario.header.message.Message;

public class LicenseQuotaMessageHandler<T extends Message> {
}
