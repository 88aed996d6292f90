/* Stand-in for the platform's API interceptor: checks (and may change) an API message before it is sent to its service. */
package org.fenlario.header.apimediator;

import org.fenlario.header.message.APIMessage;

public interface ApiMessageInterceptor {
    APIMessage intercept(APIMessage msg) throws ApiMessageInterceptionException;
}
