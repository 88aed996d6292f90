/* Stand-in for the platform's stored long job: the API message it runs (as JSON) and its result. */
package org.fenlario.header.longjob;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table
public class LongJobVO extends ResourceVO {
    @Column
    private String apiId;
    @Column
    private String jobName;
    @Column
    @Lob
    private String jobData;
    @Column
    @Lob
    private String jobResult;

    public String getApiId() {
        return apiId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobData() {
        return jobData;
    }

    public void setJobData(String jobData) {
        this.jobData = jobData;
    }

    public String getJobResult() {
        return jobResult;
    }

    public void setJobResult(String jobResult) {
        this.jobResult = jobResult;
    }
}
