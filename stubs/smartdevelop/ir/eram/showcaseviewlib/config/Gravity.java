// Stand-in for the GuideView showcase library (smartdevelop.ir.eram.showcaseviewlib, not served
// by any package registry): where the message box sits horizontally relative to the target.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    // Centred on the target (kept inside the screen).
    center
}
