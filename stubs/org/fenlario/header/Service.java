/* Stand-in for the platform's service: a component that the bus finds by id and hands its messages to. */
package org.fenlario.header;

import org.fenlario.header.message.Message;

public interface Service extends Component {
    String getId();

    void handleMessage(Message msg);
}
