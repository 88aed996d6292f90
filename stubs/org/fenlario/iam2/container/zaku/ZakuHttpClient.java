/* Stand-in for the client of a container management endpoint: its address and access key. */
package org.fenlario.iam2.container.zaku;

public class ZakuHttpClient {
    private String ip;
    private Integer port;
    private String prefix;
    private String accessKeyId;
    private String accessKeySecret;

    public ZakuHttpClient(String ip, Integer port, String prefix, String accessKeyId, String accessKeySecret) {
        this.ip = ip;
        this.port = port;
        this.prefix = prefix;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public String getIp() {
        return ip;
    }

    public Integer getPort() {
        return port;
    }
}
