/*
 * Contract for a view that holds its header, footer, button and version label as settable
 * references, so DialogBinder can attach and clear them. It builds on SplashView.
 */
package app.ui;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

public interface DialogView extends SplashView {

  LinearLayoutCompat getHeader();

  LinearLayoutCompat getFooter();

  void setHeader(LinearLayoutCompat layout);

  void setFooter(LinearLayoutCompat layout);

  void setButton(Button button);

  void setVersionName(TextView par);

  TextView getVersionName();

  void refresh();

  void reset();
}
