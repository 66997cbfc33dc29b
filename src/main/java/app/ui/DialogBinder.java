/*
 * Attaches a DialogView to views found by id in an inflated layout, and detaches them again. bind
 * sets the button, version label, header and footer, then fills in the version text. unbind calls
 * reset before clearing every reference. hideLayouts dereferences header and footer, so it needs
 * bind to have run first.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.yoyovpn.android.R;

public abstract class DialogBinder {
  public static void bind(final DialogView target, final View parentView) {
    target.setButton((Button) parentView.findViewById(R.id.button));
    target.setVersionName((TextView) parentView.findViewById(R.id.versionName));
    target.setHeader((LinearLayoutCompat) parentView.findViewById(R.id.header));
    target.setFooter((LinearLayoutCompat) parentView.findViewById(R.id.footer));
    // Reads the label back through the getter, so setVersionName must run before this line.
    target.getVersionName().setText(FragmentUtils.getVersionText(target));
  }

  public static void unbind(final DialogView target) {
    // Called while the views are still attached, before the references below are set to null.
    target.reset();
    target.setButton(null);
    target.setVersionName(null);
    target.setHeader(null);
    target.setFooter(null);
  }

  public static void hideLayouts(final DialogView target) {
    // GONE hides the header and footer and frees their layout space.
    target.getHeader().setVisibility(View.GONE);
    target.getFooter().setVisibility(View.GONE);
  }
}
