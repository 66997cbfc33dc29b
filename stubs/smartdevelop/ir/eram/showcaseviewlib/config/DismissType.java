// Stand-in for the GuideView showcase library (smartdevelop.ir.eram.showcaseviewlib, not served
// by any package registry): which tap closes the guide.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    // A tap anywhere on the guide closes it.
    anywhere
}
