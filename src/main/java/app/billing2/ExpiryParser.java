package app.billing2;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Reads and writes the account's expire_in text, a local date-time such as "2024-05-01 13:00:00".
 */
public final class ExpiryParser {
    public static final ExpiryParser INSTANCE = new ExpiryParser();

    /**
     * DateTimeFormatter is immutable and thread-safe, so one instance serves every caller.
     */
    private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ExpiryParser() {
    }

    public DateTimeFormatter formatter() {
        return formatter;
    }

    /**
     * Time left from now until the given expiry; negative once it has passed. Text in any other
     * format throws DateTimeParseException.
     */
    public Duration parse(String expireIn) {
        // Both times are local, with no zone, so the device clock decides. An expiry one hour
        // after now gives PT1H.
        return Duration.between(LocalDateTime.now(), LocalDateTime.parse(expireIn, formatter));
    }
}
