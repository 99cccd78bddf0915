package strategy;

/**
 * The default Strategy, made by app.throwable.ThrowableSuppressionHelper.createStrategy().
 */
public class DefaultStrategy extends Strategy {
}
