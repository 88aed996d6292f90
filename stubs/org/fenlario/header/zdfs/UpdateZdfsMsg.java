/* Stand-in for the ZDFS service's message that changes the host name or URL of a file system. */
package org.fenlario.header.zdfs;

import org.fenlario.header.message.NeedReplyMessage;

public class UpdateZdfsMsg extends NeedReplyMessage {
    private String uuid;
    private String hostName;
    private String url;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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
