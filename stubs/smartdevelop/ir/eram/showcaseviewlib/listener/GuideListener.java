// Stand-in for the GuideView showcase library (smartdevelop.ir.eram.showcaseviewlib, not served
// by any package registry): told when a guide is closed, with the view the guide pointed at.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
