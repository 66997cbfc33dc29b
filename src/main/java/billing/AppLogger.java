/*
 * Creates one instance when the class initializes, and each construction stores itself in
 * INSTANCE.
 */
package billing;

public final class AppLogger {
  public static AppLogger INSTANCE = null;
  public AppLogger() { super(); AppLogger.INSTANCE = this; }
  static { new AppLogger(); }
}
