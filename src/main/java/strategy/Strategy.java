package strategy;

/**
 * The strategy app.throwable.ThrowableSuppressionHelper.createStrategy() hands out (as Kotlin's
 * platform Random); no member of it is called.
 */
public abstract class Strategy {
}
