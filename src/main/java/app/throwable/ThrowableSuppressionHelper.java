/*
 * Attaches one throwable to another as a suppressed exception through reflection rather than a
 * direct call. The nested holder looks up Throwable.addSuppressed once, when the holder class
 * initialises, and caches it in a static field. addSuppressedCompat null-checks both arguments and
 * invokes the cached method when one was found, doing nothing otherwise. Any failure, including
 * one from the null checks, is rethrown unchanged.
 */
package app.throwable;

import checks.NullChecks;

import java.lang.reflect.Method;

import strategy.DefaultStrategy;
import strategy.Strategy;

public class ThrowableSuppressionHelper {
    public Strategy createStrategy() {
        return new DefaultStrategy();
    }

    public void addSuppressedCompat(Throwable throwable, Throwable exception) {
        try {
            NullChecks.checkParameterNotNull(throwable, "cause");
            NullChecks.checkParameterNotNull(exception, "exception");
            Method method = AddSuppressedMethodHolder.addSuppressedMethod;
            if (method != null) {
                method.invoke(throwable, exception);
            }
        } catch (Throwable thrown) {
            // A null argument or a reflection failure propagates as is; an exception thrown inside
            // addSuppressed arrives wrapped in InvocationTargetException.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged; the
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    public static final class AddSuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            // Scans the public methods for addSuppressed taking exactly one Throwable parameter
            // and keeps the first match; if none matches, the field stays null and
            // addSuppressedCompat does nothing.
            Method[] methods = Throwable.class.getMethods();
            NullChecks.checkValueNotNull(methods, "throwableMethods");
            boolean found = false;
            Method chosen = null;
            for (Method method : methods) {
                boolean eq = NullChecks.areEqual(method.getName(), "addSuppressed");
                if (eq) {
                    Class<?>[] methodTypes = method.getParameterTypes();
                    NullChecks.checkValueNotNull(methodTypes, "it.parameterTypes");
                    boolean eq2 = NullChecks.areEqual(methodTypes.length == 1 ? methodTypes[0] : null, Throwable.class);
                    if (eq2) {
                        eq = true;
                    } else {
                        eq = false;
                    }
                } else {
                    eq = false;
                }
                if (eq) {
                    chosen = method;
                    break;
                }
            }
            addSuppressedMethod = chosen;
            for (Method method2 : methods) {
                if (NullChecks.areEqual(method2.getName(), "getSuppressed")) {
                    found = true;
                    break;
                }
            }
        }
    }
}
