// Stand-in for the GuideView showcase library (smartdevelop.ir.eram.showcaseviewlib, not served
// by any package registry): how the message box points at the target.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum PointerType {
    // A line from the message box to the target, ending in an arrow head.
    arrow
}
