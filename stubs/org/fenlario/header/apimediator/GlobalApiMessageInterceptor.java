/* Stand-in for the platform's API interceptor that also sees messages of other services: the classes it
 * intercepts, and where it runs among the interceptors. */
package org.fenlario.header.apimediator;

import java.util.List;

public interface GlobalApiMessageInterceptor extends ApiMessageInterceptor {
    enum InterceptorPosition {
        FRONT,
        END
    }

    List<Class> getMessageClassToIntercept();

    default InterceptorPosition getPosition() {
        return InterceptorPosition.END;
    }
}
