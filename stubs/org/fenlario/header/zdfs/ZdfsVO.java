/* Stand-in for the ZDFS service's stored file system: its host name and metadata URL. */
package org.fenlario.header.zdfs;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class ZdfsVO extends ResourceVO {
    @Column
    private String hostName;
    @Column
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
