/* Stand-in for the platform's list of error codes gathered by a batch. */
package org.fenlario.header.errorcode;

import java.util.ArrayList;
import java.util.List;

public class ErrorCodeList extends ErrorCode {
    private List<ErrorCode> causes = new ArrayList<>();

    public List<ErrorCode> getCauses() {
        return causes;
    }

    @Override
    public String getReadableDetails() {
        return causes.isEmpty() ? super.getReadableDetails() : causes.get(0).getReadableDetails();
    }

    @Override
    public String toString() {
        return "ErrorCodeList " + causes;
    }
}
