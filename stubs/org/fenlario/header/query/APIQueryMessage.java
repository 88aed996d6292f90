/* Stand-in for the platform's query message: simple field=value conditions, answered by the platform's query. */
package org.fenlario.header.query;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.header.message.APISyncCallMessage;

public abstract class APIQueryMessage extends APISyncCallMessage {
    private List<String> conditions = new ArrayList<>();
    private Integer limit;
    private Integer start;
    private boolean count;

    public List<String> getConditions() {
        return conditions;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getStart() {
        return start;
    }

    public boolean isCount() {
        return count;
    }
}
