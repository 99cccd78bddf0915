package checks;

/**
 * Null and equality checks (as Kotlin's Intrinsics) for app.throwable.ThrowableSuppressionHelper.
 */
public final class NullChecks {
    /** A null parameter throws NullPointerException naming the parameter. */
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** A null value throws NullPointerException naming the expression. */
    public static void checkValueNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** True when both are null or the first equals the second. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
