/* Stand-in for the platform's API message that submits an API message as a long job: jobName, the message's class
 * name, and jobData, its fields as JSON. */
package org.fenlario.header.longjob;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APISubmitLongJobMsg extends APIMessage {
    @APIParam
    private String jobName;
    @APIParam
    private String jobData;

    public String getJobName() {
        return jobName;
    }

    public String getJobData() {
        return jobData;
    }
}
