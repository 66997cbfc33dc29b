/*
 * Creates one instance at class load and keeps the latest construction in instance.
 */
package app.ads2;

public final class InstanceHolder {
  public static InstanceHolder instance = null;

  static {
    new InstanceHolder();
  }

  public InstanceHolder() {
    instance = this;
  }
}
