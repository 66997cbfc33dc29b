package app.billing2;

import scala.Predef$;
import scala.StringContext;

/**
 * The expansion of the Scala logging calls: interpolates the message parts with the arguments,
 * then hands the text to the logger at its level, under the tag given or the app's own.
 */
public final class Log2 {
    private Log2() {
    }

    private static String text(Predef$ predef, Object[] args, StringContext context) {
        // s throws IllegalArgumentException unless there is exactly one more part than arguments.
        // Parts {"get ", " failed: ", ""} take two arguments.
        return context.s(predef.genericWrapArray(args));
    }

    public static void debug(Predef$ predef, Object[] args, StringContext context, Logger logger) {
        // These overloads log under Logger.TAG. info always does, because Logger.info takes no
        // tag.
        debug(predef, args, context, logger, Logger.TAG);
    }

    public static void debug(Predef$ predef, Object[] args, StringContext context, Logger logger, String tag) {
        logger.debug(tag, text(predef, args, context));
    }

    public static void info(Predef$ predef, Object[] args, StringContext context, Logger logger) {
        logger.info(text(predef, args, context));
    }

    public static void warn(Predef$ predef, Object[] args, StringContext context, Logger logger, String tag) {
        logger.warn(tag, text(predef, args, context));
    }

    public static void error(Predef$ predef, Object[] args, StringContext context, Logger logger) {
        error(predef, args, context, logger, Logger.TAG);
    }

    public static void error(Predef$ predef, Object[] args, StringContext context, Logger logger, String tag) {
        logger.error(tag, text(predef, args, context));
    }

    /** A builder started with the given text, as the compiled string concatenations use it. */
    public static StringBuilder builder(String start) {
        // The builder starts with start's text, not with a capacity.
        return new StringBuilder(start);
    }
}
