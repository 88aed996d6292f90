/* Stand-in for the platform's While completion that does nothing. */
package org.fenlario.header.core;

import org.fenlario.header.errorcode.ErrorCodeList;

public class NopeWhileDoneCompletion extends WhileDoneCompletion {
    public NopeWhileDoneCompletion() {
        super(null);
    }

    @Override
    public void done(ErrorCodeList errorCodeList) {
    }
}
