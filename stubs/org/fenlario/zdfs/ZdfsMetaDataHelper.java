/* Stand-in for the ZDFS helper that reads the metadata servers (host:port) out of a metadata URL like redis://[user:pass@]h1:p1,h2:p2[/db]. */
package org.fenlario.zdfs;

import java.util.ArrayList;
import java.util.List;

public class ZdfsMetaDataHelper {
    public static RedisPortLists parseRedisUrl(String url) {
        RedisPortLists ports = new RedisPortLists();
        if (url == null) {
            return ports;
        }
        String s = url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
        s = s.substring(s.lastIndexOf('@') + 1);
        if (s.contains("/")) {
            s = s.substring(0, s.indexOf('/'));
        }
        for (String hostPort : s.split(",")) {
            if (!hostPort.trim().isEmpty()) {
                ports.normalPorts.add(hostPort.trim());
            }
        }
        return ports;
    }

    public static class RedisPortLists {
        private final List<String> normalPorts = new ArrayList<>();

        public List<String> getNormalPorts() {
            return normalPorts;
        }
    }
}
