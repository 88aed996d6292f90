/* Stand-in for the ZDFS service's message that adds a file system. */
package org.fenlario.header.zdfs;

import org.fenlario.header.message.NeedReplyMessage;

public class AddZdfsMsg extends NeedReplyMessage {
    private String hostName;
    private String url;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
