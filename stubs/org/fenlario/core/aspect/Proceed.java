/* Stand-in helper for the platform's aspects: runs the body of an around advice, as it is. */
package org.fenlario.core.aspect;

import org.aspectj.runtime.internal.AroundClosure;

final class Proceed {
    private Proceed() {
    }

    // Runs the woven body with the state it was built with; whatever it throws goes on unchanged.
    static Object run(AroundClosure closure) {
        try {
            return closure.run(closure.getState());
        } catch (Throwable t) {
            throw Proceed.<RuntimeException>rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable t) throws E {
        throw (E) t;
    }
}
