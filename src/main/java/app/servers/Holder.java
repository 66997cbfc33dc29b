/*
 * The static instance field holds the last constructed Holder, and class initialization constructs
 * the first one.
 */
package app.servers;

public final class Holder {
   public static Holder instance = null;

   static {
      new Holder();
   }

   public Holder() {
      instance = this;
   }
}
