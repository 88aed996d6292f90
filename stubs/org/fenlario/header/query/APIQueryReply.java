/* Stand-in for the platform's reply to a query message, with the total when a count was asked for. */
package org.fenlario.header.query;

import org.fenlario.header.message.APIReply;

public class APIQueryReply extends APIReply {
    private Long total;

    public void setTotal(Long total) {
        this.total = total;
    }
}
