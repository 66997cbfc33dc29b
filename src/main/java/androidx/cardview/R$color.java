/*
 * Static integer constants identifying the card view's dark and light background color resources.
 */
package androidx.cardview;

public final class R$color {
  public static final int cardview_dark_background = 2131099694;
  public static final int cardview_light_background = 2131099695;
}
