/* Stand-in for the platform's aspect around the account-uuid read of resources owned by an account: it only runs the advised body. */
package org.fenlario.header.aspect;

import org.aspectj.runtime.internal.AroundClosure;

public class OwnedByAccountAspect {
    private static final OwnedByAccountAspect INSTANCE = new OwnedByAccountAspect();

    public static OwnedByAccountAspect aspectOf() {
        return INSTANCE;
    }

    public Object ajc$around$org_fenlario_header_aspect_OwnedByAccountAspect$1$92d4e9dd(Object resource, AroundClosure closure) {
        try {
            return closure.run(closure.getState());
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
